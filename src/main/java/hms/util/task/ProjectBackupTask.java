package hms.util.task;

import hms.ErrorProcessor;
import hms.Hms;

import java.util.concurrent.Callable;

/**
 * Designates a task to backup the current project.
 */
public class ProjectBackupTask implements Callable {

    /**
     * Creates a new ProjectBackupTask.
     */
    public ProjectBackupTask() {

    }

    /**
     * Executes the task.
     * 
     * @return The index of the backup operation (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // The engine's backup result is returned unchanged, and a thrown exception also yields
            // -1.
            int n = Hms.hmsEngine().backupProject();
            return new Integer(n);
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
