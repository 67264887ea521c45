package hms.util.task;

/**
 * Designates a task to copy an uncertainty analysis; the same as MonteCarloCreateTask.
 */
public class MonteCarloCopyTask extends MonteCarloCreateTask {

    /**
     * @param sourceName The name of the analysis to copy.
     */
    public MonteCarloCopyTask(String sourceName) {
        super(sourceName);
    }

    public void setNewName(String newName) {
        setName(newName);
    }

    public void setDescription(String description) {
        setValue(description);
    }
}
