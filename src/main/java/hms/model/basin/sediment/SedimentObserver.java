/*
 * Serves as the base for sediment model observers: it registers itself with the model when
 * constructed, and subclasses override the empty callbacks they care about.
 */
package hms.model.basin.sediment;

import hms.ParameterValue;

public class SedimentObserver {
    protected SedimentModel dispatcher;

    public SedimentObserver(SedimentModel subject) {
        dispatcher = subject;
        dispatcher.addListener(this);
    }

    /**
     * Unregisters from the model and drops the reference. On a second call the null dispatcher
     * throws a NullPointerException, which is caught, so repeated calls have no effect.
     */
    public void release() {
        try {
            dispatcher.removeListener(this);
            dispatcher = null;
        } catch (NullPointerException e) {}
    }

    public void onFlowRateChanged(ParameterValue value) {}
    public void onErodibilityChanged(ParameterValue value) {}
    public void onLengthSlopeChanged(ParameterValue value) {}
    public void onCoverChanged(ParameterValue value) {}
    public void onEnabledChanged(boolean isEnabled) {}
    public void onNameChanged(String name) {}
    public void onRecordChanged(DepositionLimit limit) {}
    public void onModelChanged(ErosionLimit limit) {}
    public void onStateChanged(ParameterSet set) {}
}
