package hms.util.task;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProgramSettings;

import java.util.concurrent.Callable;

/**
 * Designates a task to update program settings.
 */
public class ProgramSettingsTask implements Callable {

    private ProgramSettings settings;

    /**
     * Creates a new ProgramSettingsTask. Default construction is not allowed.
     * 
     * @param value A reference to the settings object.
     */
    public ProgramSettingsTask(ProgramSettings value) {

        // The reference is stored as given. The engine receives the object's state at execution
        // time, not at construction.
        this.settings = value;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // 0 only means setProgramSettings returned without throwing.
            Hms.hmsEngine().setProgramSettings(this.settings);
            return new Integer(0);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
