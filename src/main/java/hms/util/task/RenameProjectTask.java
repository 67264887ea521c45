package hms.util.task;

import hms.Hms;
import hms.ErrorProcessor;

import java.util.concurrent.Callable;

/**
 * Renames an existing HMS project.
 */
public class RenameProjectTask implements Callable {

	/**
	 * The folder of the project.
	 */
	private String folder;

	/**
	 * The old name of the project.
	 */
	private String oldName;

	/**
	 * The new name of the project.
	 */
	private String newName;

	/**
	 * Constructor
	 * @param folder The folder of the project.
	 * @param oldName The old name of the project.
	 * @param newName The new name of the project.
	 */
	public RenameProjectTask(String folder, String oldName, String newName) {

		this.folder = folder;
		this.oldName = oldName;
		this.newName = newName;
	}

	/**
	 * renameProject2
	 * @return The object that results form renameProject2.
	 * @throws Exception if renameProject2 fails.
	 */
	public Integer renameProject2() throws Exception {

		try {
			int retVal = Hms.hmsEngine().renameProject(folder, oldName, newName);
			return new Integer(retVal);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that renameProject2() computes.
	 * @throws Exception if renameProject2 fails.
	 */
	@Override
	public Object call() throws Exception {

		return renameProject2();
	}
}
