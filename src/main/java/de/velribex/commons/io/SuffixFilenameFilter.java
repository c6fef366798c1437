/*
 * Filters directory listings, keeping names that end with the suffix given at construction and
 * ignoring the parent directory argument.
 */
package de.velribex.commons.io;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilenameFilter implements FilenameFilter
{
	private String suffix   = null;
	
	private SuffixFilenameFilter()
	{
		super();
	}
	
	public SuffixFilenameFilter(String suffix)
	{
		super();
		this.suffix   = suffix;
	}
		
	public final boolean accept(File fileDir, String fileName)
	{
		// The match is case-sensitive.
		return fileName.endsWith(suffix);
	}
}
