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
        model = t;
    }

    @Override
    public void detach() {
        super.detach();
        // After release the target is null; each handler's NullPointerException catch turns late
        // events into no-ops.
        model = null;
    }

    @Override
    public void onBeforeRun(ParameterValue pv) {
        try {
            model.updateXCoordText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onAfterRun(ParameterValue pv) {
        try {
            model.updateYCoordText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onRunComplete(ParameterValue pv) {
        try {
            model.updateOrientationText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStepBegin(ParameterValue pv) {
        try {
            model.updateRatioText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onStepEnd(ParameterValue pv) {
        try {
            model.updateStormAreaText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onError(ParameterValue pv) {
        try {
            model.updateStormOrientationText();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onValueChanged(double val, String units) {
        try {
            model.refreshDurationCell(val);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onIndicesChanged(int[] index) {
        // Any index change redraws the display, passing false to updateDisplay.
        try {
            model.refreshDepthOrder(false);
        } catch (NullPointerException e) {
        }
    }

    private PrecipMetPanel model;
    /**
     * The owner is kept while release clears only the event target.
     */
    final PrecipMetPanel owner;
}
