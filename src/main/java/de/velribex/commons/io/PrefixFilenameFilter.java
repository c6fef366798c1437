/*
 * Filters directory listings, keeping names that begin with the prefix given at construction and
 * ignoring the parent directory argument.
 */
package de.velribex.commons.io;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilenameFilter implements FilenameFilter
{
	private String prefix = null;
	
	private PrefixFilenameFilter()
	{
		super();
	}
	
	public PrefixFilenameFilter(String prefix)
	{
		super();
		this.prefix = prefix;
	}
		
	public final boolean accept(File fileDir, String fileName)
	{
		// An empty prefix accepts every name.
		return fileName.startsWith(prefix);
	}
	
}
