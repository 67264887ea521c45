package hms.util.task;

import java.util.List;

/**
 * Designates a task to compute the named uncertainty analyses; the same as
 * CascadeMonteCarloDialogsTask.
 */
public class ComputeUncertaintyTask extends CascadeMonteCarloDialogsTask {

    public ComputeUncertaintyTask(List names) {
        super(names);
    }
}
