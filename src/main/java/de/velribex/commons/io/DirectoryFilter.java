/*
 * Accepts a listed name only if it names a directory within the listed directory.
 */
package de.velribex.commons.io;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilter implements FilenameFilter
{
	public final boolean accept(File dir, String name)
	{
		File f = new File(dir, name);
		return (f.isDirectory());
	}
}
