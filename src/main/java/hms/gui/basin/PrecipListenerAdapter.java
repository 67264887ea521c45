/*
 * Maps each HMR52 parameter callback to one refresh method on a PrecipMetPanel, ignoring the
 * ParameterValue argument; only the value-change and index-change callbacks pass anything on.
 * After detach the panel field is null, so each call throws and its empty catch discards the
 * event.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.Hmr52ParameterListener;
import hms.model.met.precip.Hmr52PrecipMethod;

/**
 * Forwards HMR52 parameter events to a PrecipMetPanel until release clears the target.
 */
class PrecipListenerAdapter extends Hmr52ParameterListener {
    public PrecipListenerAdapter(PrecipMetPanel caller, PrecipMetPanel t, Hmr52PrecipMethod p) {
        super(p);
        owner = caller;
        panel = t;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onBeforeRun(ParameterValue pv) {
        try {
            // Run-start events refresh the X coordinate text, run-end the Y coordinate and
            // completion the orientation text.
            panel.updateXCoordText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onAfterRun(ParameterValue pv) {
        try {
            panel.updateYCoordText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onRunComplete(ParameterValue pv) {
        try {
            panel.updateOrientationText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStepBegin(ParameterValue pv) {
        try {
            // Step begin and step end refresh the ratio and storm area texts; an error refreshes
            // the storm orientation text.
            panel.updateRatioText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStepEnd(ParameterValue pv) {
        try {
            panel.updateStormAreaText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onError(ParameterValue pv) {
        try {
            panel.updateStormOrientationText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onValueChanged(double val, String units) {
        try {
            // The new value goes to the duration cell; its units are dropped.
            panel.refreshDurationCell(val);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onIndicesChanged(int[] index) {
        try {
            // Any index change triggers a depth reorder called with false, whatever the indices.
            panel.refreshDepthOrder(false);
        } catch (NullPointerException e) {
        }
    }

    private PrecipMetPanel panel;
    final PrecipMetPanel owner;
}
