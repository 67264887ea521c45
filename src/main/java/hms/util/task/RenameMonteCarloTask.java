package hms.util.task;

/**
 * Designates a task to rename an uncertainty analysis; the same as MonteCarloAssignTask.
 */
public class RenameMonteCarloTask extends MonteCarloAssignTask {

    public RenameMonteCarloTask(String oldName, String newName) {
        super(oldName, newName);
    }

    public void setDescription(String description) {
        setValue(description);
    }
}
