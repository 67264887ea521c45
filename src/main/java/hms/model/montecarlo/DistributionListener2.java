package hms.model.montecarlo;

import hms.ParameterValue;

/**
 * Provides notification of <code>ProbabilityDistributionModel</code> parameter changes.
 */
public class DistributionListener2 {

    private ProbabilityDistributionModel model;

    /**
     * Detach this listener from its model.
     */
    public void detach() {
        // A second call does nothing. Clearing the model also stops this listener from being
        // removed twice.
        if (model != null) {
            model.removeListener(this);
            model = null;
        }
    }

    /**
     * Notification of a parameter change. To be overridden by subclasses. 
     *
     * @param parameter The parameter that was changed.
     */
    public void onParameterChanged(final ParameterValue parameter) {}

}
