/*
 * Saves the whole project and then imports a run from a source file and option into it, inside a
 * Callable. The project can be injected through setProject, otherwise the current one is fetched
 * on first execute. The source is given through setSource or its alias setSelection before
 * execute.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Saves the project and imports a run.
 */
public class MetadataUpdateJob implements Callable {

	private Project project = null;
	private String runName;
	/**
	 * Both source fields default to empty strings, which go to importRun if no setter is called.
	 */
	private String sourceFile = "";
	private String sourceOption = "";



    /**
     * Constructor.
     */
    public MetadataUpdateJob(String p_runName) {

		runName = p_runName;

		return;

	}



	public void setSource(String p_file, String p_option) { sourceFile = p_file; sourceOption = p_option; }
	/**
	 * An alias that forwards to setSource unchanged.
	 */
	public void setSelection(String p_file, String p_option) { setSource(p_file, p_option); }
	public void setProject(Project project) { this.project = project; }






    public Integer execute() throws Exception
    {

    int result = -1;

    try {

    // The fallback project is stored in the field, so a second execute on the same job reuses it
    // instead of fetching again.
    if (project == null) { project = DataManager.getProject(); }

    // The save runs first. If it throws, the import is skipped and the task returns -1.
    project.saveAll();
    // The reply from importRun is returned as is, so values other than 0 and -1 can reach the
    // caller.
    result = project.importRun(runName, sourceFile, sourceOption);

    } catch (Throwable t) {
        ErrorProcessor.notifyError(t);
        return new Integer(-1);
    }

    return new Integer(result);

   }




    @Override
    public Object call() throws Exception {
        return execute();
    }


}
