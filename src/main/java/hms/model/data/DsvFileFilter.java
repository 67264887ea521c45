package hms.model.data;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files with names ending in ".dsv".
 */
class DsvFileFilter implements FileFilter
{
	/**
	 * The match is case-sensitive, so ".DSV" is not accepted.
	 */
	@Override
	public boolean accept(File f)
	{
		if (f.getName().endsWith(".dsv"))
			return true;
		return false;
	}
}
