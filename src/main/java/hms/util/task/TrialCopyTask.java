package hms.util.task;

/**
 * Designates a task to copy an optimization trial; the same as BasinOptimizerSetTask.
 */
public class TrialCopyTask extends BasinOptimizerSetTask {

    /**
     * @param sourceName The name of the trial to copy.
     */
    public TrialCopyTask(String sourceName) {
        super(sourceName);
    }

    public void setNewName(String newName) {
        setOptimizerName(newName);
    }

    public void setDescription(String description) {
        setValue(description);
    }
}
