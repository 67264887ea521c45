/*
 * Asks the engine from Hms.hmsEngine to restore the project inside a Callable. The engine's result
 * is returned unchanged, and any Throwable becomes -1 after being reported.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * Restore project.
 */
public class RestoreProjectTask implements Callable {

    /**
     * Constructor.
     */
    public RestoreProjectTask() {

        return;

    }

    public Integer execute() throws Exception
    {

    int result;

    try {

    // No fields are read, so a single instance can be executed again with the same effect of one
    // restore call.
    result = Hms.hmsEngine().restoreProject();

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
