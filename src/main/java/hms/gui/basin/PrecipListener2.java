/*
 * Watches one subbasin's weighted-gages method and asks the target SubbasinGagePanel to refresh
 * whenever a gage changes; the weights and ordering flag are not read. SubbasinGagePanel detaches
 * it and makes a new one around commitChanges, and once detach clears target a callback does
 * nothing.
 */
package hms.gui.basin;

import hms.model.met.precip.GageWeights;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesObserver;

// Refreshes the panel on gage changes; calls after detach are ignored.
class PrecipListener2 extends WeightedGagesObserver {
    final SubbasinGagePanel panel;
    private SubbasinGagePanel target;

    public PrecipListener2(SubbasinGagePanel panel, SubbasinGagePanel target, WeightedGagesMethod model) {
        super(model);
        this.panel = panel;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onGageChanged(GageWeights weights, boolean itemsOrdered) {
        try {
            target.refresh();
        } catch (NullPointerException e) {
        }
    }
}
