/*
 * Wraps one call that adds a run to the current project in a Callable, so the work can be handed
 * to an executor. The plan, meteorology and control names are set through setters before the call;
 * any setter left uncalled passes an empty string.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Add run task.
 */
public class AddRunTask implements Callable {

    private String runName;
    private String runFile;
    private String planName;
    private String meteorologyName;
    private String controlName;

    /**
     * Constructor.
     */
    public AddRunTask(String p_runName, String p_runFile) {

        runName = p_runName;
        runFile = p_runFile;

		// Empty strings, not null, are passed to addRun for whichever of these three setters is
		// never called.
		planName = "";
		meteorologyName = "";
		controlName = "";

        return;

    }


    public void setPlanName(String p_planName) { planName = p_planName; }
    public void setMeteorologyName(String p_meteorologyName) { meteorologyName = p_meteorologyName; }
    public void setControlName(String p_controlName) { controlName = p_controlName; }


    public Integer execute() throws Exception
    {

    int result;

    try {

    // addRun's result is passed back unchanged. Any Throwable is reported through ErrorProcessor
    // and turned into -1, so -1 can mean either a refusal or an error.
    result = DataManager.getProject().addRun(runName, runFile, planName, meteorologyName, controlName);

    } catch (Throwable t) {
        ErrorProcessor.notifyError(t);
        return new Integer(-1);
    }

    return new Integer(result);
    
    }

    /**
     * Lets an executor run the task; the Integer from execute comes back typed as Object.
     */
    @Override
    public Object call() throws Exception {
        return execute();
    }

}
