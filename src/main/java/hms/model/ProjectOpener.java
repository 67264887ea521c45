package hms.model;

import hms.gui.MissingFileDialog;
import hms.model.data.DataManager;
import hms.util.StringUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Opens a project file through the project manager, either at once or on a worker thread so the
 * window that asked stays responsive; the worker first asks for the DSS files the project names
 * that are missing.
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
					if (manager.openProject(new File(projectFile), askForMissingFiles(parent, projectFile)) != null) manager.addProject();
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

	/**
	 * Asks where each DSS file is that the project's paired data, gages and grids name and that is
	 * missing; each answer given stands for its file when the project reads them.
	 */
	private static HashMap askForMissingFiles(Component parent, String projectFile) {
		HashMap files = new HashMap();
		File file = new File(projectFile);
		String name = file.getName().substring(0, file.getName().lastIndexOf('.') < 0 ? file.getName().length() : file.getName().lastIndexOf('.'));
		for (Object missing : DataManager.findMissingReferences(name, file.getParent())) {
			MissingFileDialog dialog = new MissingFileDialog(JOptionPane.getFrameForComponent(parent), (String) missing,
					StringUtil.resolvePath(file.getParent(), (String) missing));
			dialog.layoutDialog(false);
			String path = dialog.awaitPath();
			if (path.length() > 0) files.put(missing, path);
		}
		return files;
	}
}
