// Stand-in for an outside utility library: a described file filter with * and ? wildcards for file dialogs.
package rma.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter implements FilenameFilter {
	private final WildCardFileFilter filter;
	private final String description;

	public RMAFilenameFilter(String wildcards, String description) {
		filter = new WildCardFileFilter(wildcards);
		this.description = description;
	}

	/** Folders are always shown so that the dialog can move through them. */
	public boolean accept(File f) {
		return f.isDirectory() || filter.accept(f.getParentFile(), f.getName());
	}

	public boolean accept(File dir, String name) {
		return filter.accept(dir, name);
	}

	public String getDescription() {
		return description;
	}
}
