package hms.util.task;

import hms.Hms;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.ProjectManager;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Opens a new HMS project.
 */
public class OpenProjectTask implements Callable {

	/**
	 * The name of the project.
	 */
	private String name;

	/**
	 * The directory containing the project file.
	 */
	private String directory;

	/**
	 * The title of the project.
	 */
	private String title;
	/**
	 * A project file.
	 */
	private File file = null;

	/**
	 * Passed unchanged to whichever openProject overload is used.
	 */
	private HashMap options;

	/**
	 * Constructor
	 * @param file The project file.
	 * @param options The options used when opening the project.
	 */
	public OpenProjectTask(File file, HashMap options) {

		this.file = file;
		this.options = options;
	}

	/**
	 * openProject
	 * @return The object that results form openProject.
	 * @throws Exception if openProject fails.
	 */
	public Integer openProject() throws Exception {
		Integer retVal = null;
		Project prj = null;
		try {
			ProjectManager pm = Hms.hmsEngine();
			// A non-null file takes precedence over name, directory and title.
			if (file != null) {
				prj = pm.openProject(file, options);
			} else {
				prj = pm.openProject(name, directory, title, options);
			}
			if (prj != null) {
				// Reached only when a project came back from the open call.
				pm.addProject();
				retVal = new Integer(0);
			} else {
				retVal = new Integer(-1);
			}
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			retVal = new Integer(-1);
		}
		return retVal;
	}

	/**
	 * call
	 * @return The object that openProject() computes.
	 * @throws Exception if openProject fails.
	 */
	@Override
	public Object call() throws Exception {

		return openProject();
	}
}
