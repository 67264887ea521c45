/*
 * Accepts only files whose name ends in ".optout" (case-sensitive), so pending optimization output
 * files can be listed from a folder.
 */
package hms.model.project.optimizer;

import java.io.File;
import java.io.FileFilter;

class OptimOutFileFilter implements FileFilter {

	@Override
	public boolean accept(File f) {
		if (f.getName().endsWith(".optout"))
			return true;
		return false;
	}

}
