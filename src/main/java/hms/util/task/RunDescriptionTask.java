/*
 * Copies a run of the current project under a new name and sets a description on the copy, inside
 * a Callable. The new name and description come from setters. The task returns 0 on success and -1
 * for any non-zero copy reply or any Throwable.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.Run;

import java.util.concurrent.Callable;

/**
 * Copies a run under a new name and sets the description of the copy.
 */
public class RunDescriptionTask implements Callable {

    private String runName;
    private String newName;
    private String description;


    /**
     * Constructor.
     */
    public RunDescriptionTask(String p_runName) {

        runName = p_runName;

        // Both default to empty strings. A successful copy with no setDescription call therefore
        // sets the copy's description to an empty string.
        newName = "";
        description = "";

        return;

    }


    public void setNewName(String p_newName) { newName = p_newName; }
    public void setDescription(String p_description) { description = p_description; }



    public Integer execute() throws Exception
    {

    int result = 0;

    try {

        Run run = DataManager.getProject().getRunManager().findRun(runName);

        result = DataManager.getProject().getRunManager().copyRun(run, newName);
        // Any non-zero copyRun reply is collapsed to -1 here. The copy is found again by newName,
        // and if that lookup fails the exception handler below returns -1.
        if (result == 0) {
           DataManager.getProject().getRunManager().findRun(newName).setDescription(description);
           result = 0;
        } else {
           result = -1;
        }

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
