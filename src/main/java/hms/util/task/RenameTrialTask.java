package hms.util.task;

/**
 * Designates a task to rename an optimization trial; the same as BasinOptimizerLinkTask.
 */
public class RenameTrialTask extends BasinOptimizerLinkTask {

    public RenameTrialTask(String oldName, String newName) {
        super(oldName, newName);
    }

    public void setDescription(String description) {
        setValue(description);
    }
}
