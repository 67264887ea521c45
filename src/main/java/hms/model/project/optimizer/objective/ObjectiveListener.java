package hms.model.project.optimizer.objective;

import hec.heclib.util.HecTime;

import hms.ParameterValue;

/**
 * Responds to events on objective functions
 *
 */
public class ObjectiveListener {

    private ObjectiveFunction objective;

    /**
     * Detaches this listener from its objective function
     */
    public void detach() {
        // A listener that was never attached, or was already detached, has a null objective. The
        // resulting NullPointerException is swallowed, so calling detach twice has no effect.
        try {
            objective.removeObserver(this);
            objective = null;
        } catch (NullPointerException er) {
        }
    }

    /**
     * The callbacks do nothing by default, so subclasses override only the events they need.
     */
    public void onStartChanged(HecTime value) {
    }

    public void onEndChanged(HecTime value) {
    }

    public void onPercentChanged(ParameterValue value) {
    }
}
