/*
 * Relays loss-rate parameter change events from a SmithParlangeLossRate model to a
 * TemperatureGagePanel. The model is handed to the superclass. Each on* callback for a parameter
 * calls the target panel's matching update method, and a name change instead queues the panel's
 * enabled-state and field-layout updates. After detach the target is null, so a callback that
 * still arrives throws a NullPointerException inside its own try block; the exception is swallowed
 * and the call does nothing.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.LossRateStateObserver;
import hms.model.basin.lossrate.SmithParlangeLossRate;

class PanelLossRateObserver extends LossRateStateObserver {

    public PanelLossRateObserver(TemperatureGagePanel h,
                                 TemperatureGagePanel b,
                                 SmithParlangeLossRate m) {
        super(m);
        owner = h;
        target = b;
    }

    @Override
    public void detach() {
        // The superclass detaches first, and then the target is cleared. Any later callback falls
        // into the swallowed NullPointerException path instead of reaching the panel.
        super.detach();
        target = null;
    }

    // Handle the change events

    @Override
    public void onCurveNumber(ParameterValue value) {
        try {
            target.updateCurveNumber();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onInitialAbstraction(ParameterValue value) {
        try {
            target.updateInitialAbstraction();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onImpervious(ParameterValue value) {
        try {
            target.updateImpervious();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onPotentialRetention(ParameterValue value) {
        try {
            target.updatePotentialRetention();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onCurveNumberSf(ParameterValue value) {
        try {
            target.updateCurveNumberSf();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onInitialAbstractionSf(ParameterValue value) {
        try {
            target.updateInitialAbstractionSf();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onPercentImpervious(ParameterValue value) {
        try {
            target.updatePercentImpervious();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onPotentialRetentionSf(ParameterValue value) {
        try {
            target.updatePotentialRetentionSf();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onName(String s) {
        try {
            // Passing false queues both updates on the Swing event thread instead of running them
            // on the thread that delivered the name change.
            target.updateFieldEnabled(false);
            target.updateFieldLayout(false);
        } catch (NullPointerException ignored) {
        }
    }

    private TemperatureGagePanel target;
    final TemperatureGagePanel owner;
}
