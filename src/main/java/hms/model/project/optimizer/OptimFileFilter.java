/*
 * Accepts only files whose name ends in ".optim" (case-sensitive), so the optimizer trial files
 * can be listed from a folder.
 */
package hms.model.project.optimizer;

import java.io.File;
import java.io.FileFilter;

class OptimFileFilter implements FileFilter {

	@Override
	public boolean accept(File f) {
		if (f.getName().endsWith(".optim"))
			return true;
		return false;
	}

}
