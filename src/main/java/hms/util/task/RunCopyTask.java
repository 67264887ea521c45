package hms.util.task;

/**
 * Designates a task to copy a run; the same as RunDescriptionTask.
 */
public class RunCopyTask extends RunDescriptionTask {

    /**
     * @param sourceName The name of the run to copy.
     */
    public RunCopyTask(String sourceName) {
        super(sourceName);
    }
}
