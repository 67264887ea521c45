package hms.model;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.HashMap;

/**
 * Opens a project file through the project manager, either at once or on a worker thread so the
 * window that asked stays responsive.
 */
public class ProjectOpener {

	public ProjectOpener() {
	}

	/**
	 * Opens the project on a worker thread; the parent shows the wait cursor meanwhile.
	 */
	public boolean open(Component parent, ProjectManager manager, String projectFile) {
		return open(parent, manager, projectFile, false);
	}

	/**
	 * Opens the project. With wait set it is opened before returning and the result tells whether
	 * it opened; otherwise it opens on a worker thread and true is returned.
	 */
	public boolean open(final Component parent, final ProjectManager manager, final String projectFile, boolean wait) {
		if (manager == null || projectFile == null || projectFile.length() == 0) {
			return false;
		}
		if (wait) {
			if (manager.openProject(new File(projectFile), new HashMap()) == null) return false;
			manager.addProject();
			return true;
		}
		if (parent != null) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					if (manager.openProject(new File(projectFile), new HashMap()) != null) manager.addProject();
				} finally {
					if (parent != null) {
						parent.setCursor(Cursor.getDefaultCursor());
					}
				}
			}
		}, "Open project");
		worker.start();
		return true;
	}
}
