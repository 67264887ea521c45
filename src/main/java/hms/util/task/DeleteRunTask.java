/*
 * Deletes one run by name from the current project inside a Callable. The project's result is
 * returned as is, and any Throwable is reported and becomes -1.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Delete run task.
 */
public class DeleteRunTask implements Callable {

    private String runName;

    /**
     * Constructor.
     */
    public DeleteRunTask(String p_runName) {

        runName = p_runName;

        return;

    }



    public Integer execute() throws Exception
    {

    int result;

    try {

    // A non-zero reply from deleteRun is passed straight back to the caller, not collapsed to -1.
    result = DataManager.getProject().deleteRun(runName);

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
