/*
 * Receives events from a SedimentModel through the SedimentObserver base, which gets the model in
 * the constructor, and turns each one into a single text update or sync call on the target panel.
 * The target is read again at every event, so clearing it in release is enough to stop all
 * handlers. Each sync and rebuild call here is passed false.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.DepositionLimit;
import hms.model.basin.sediment.ErosionLimit;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentObserver;

/**
 * Forwards each sediment model event to one matching update on the target panel.
 */
class GradeCurveListener extends SedimentObserver {
    final SedimentInputPanel owner;
    /**
     * Not final, because release sets it to null after registration.
     */
    private SedimentInputPanel target;

    public GradeCurveListener(SedimentInputPanel owner, SedimentInputPanel target, SedimentModel model) {
        super(model);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void release() {
        // The base release runs first, and only then is the panel reference dropped.
        super.release();
        // With the target null after release, each handler's call throws a NullPointerException.
        // The handler catches and ignores it, so events after release have no effect.
        this.target = null;
    }

    @Override
    public void onFlowRateChanged(ParameterValue parm) {
        // The ParameterValue argument is not read. The event type alone picks which text the panel
        // refreshes, here the bed depth text.
        try {
            this.target.updateBedDepthText();
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onErodibilityChanged(ParameterValue parm) {
        try {
            this.target.updateBedWidthText();
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onLengthSlopeChanged(ParameterValue parm) {
        try {
            this.target.updateActiveFactorText();
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onCoverChanged(ParameterValue parm) {
        try {
            this.target.updateTempAverageText();
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Both calls share one try block, so if syncTempMethod throws a NullPointerException,
        // rebuildLayout is skipped for that event.
        try {
            // The temperature method is synced before the layout is rebuilt.
            this.target.syncTempMethod(false);
            this.target.rebuildLayout(false);
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onNameChanged(String name) {
        // The new name is ignored. Any rename only resyncs the temperature gage selection.
        try {
            this.target.syncTempGage(false);
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onRecordChanged(DepositionLimit limits) {
        try {
            // The limits argument is not read, and the panel resyncs its deposition limit itself.
            this.target.syncDepositionLimit(false);
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onModelChanged(ErosionLimit limits) {
        try {
            // As with deposition, the passed ErosionLimit is unused and the panel resyncs from its
            // own state.
            this.target.syncErosionLimit(false);
        } catch (NullPointerException e) {
            ;
        }

    }
}
