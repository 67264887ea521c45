package hms.util.task;

import java.util.List;

/**
 * Designates a task to compute the named optimization trials; the same as CascadeDialogsTask.
 */
public class ComputeOptimizersTask extends CascadeDialogsTask {

    public ComputeOptimizersTask(List names) {
        super(names);
    }
}
