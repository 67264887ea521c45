package hms.util.task;

/**
 * Designates a task to rename a run; the same as RenameRunTask.
 */
public class RenameRunItemTask extends RenameRunTask {

    public RenameRunItemTask(String oldName, String newName) {
        super(oldName, newName);
    }
}
