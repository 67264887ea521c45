/*
 * Forwards AquaticProperties parameter events to a BasinPhosphorusPanel. onEventM refreshes the
 * beta4 text and onEventN its correction; onEventO refreshes sigma2, onEventP sigma5, and
 * onEventQ2 and onEventR2 the two sigma corrections. Each target method re-reads the model and
 * queues an event-thread update, so the ParameterValue argument is not used. The panel detaches
 * this listener in applyChanges and in release; after that target is null, and callbacks end in a
 * caught NullPointerException.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.ParameterListener;

class PhosphorusQualityListener extends ParameterListener {
    private BasinPhosphorusPanel target;
    /**
     * owner is kept but never read here; target is the only reference the callbacks use and the
     * only one detach clears.
     */
    final BasinPhosphorusPanel owner;

    public PhosphorusQualityListener(BasinPhosphorusPanel panel, AquaticProperties properties, BasinPhosphorusPanel target) {
        super(properties);
        this.owner = panel;
        this.target = target;
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void detach() {
        super.detach();
        this.target = null;
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventM(ParameterValue mTemp) {
        try {
            // The catch also swallows a NullPointerException raised inside the update method, for
            // example once the panel's quality reference has been cleared.
            this.target.updatePhosphorusText();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventN(ParameterValue mTemp) {
        try {
            this.target.updateCorrectionText();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventO(ParameterValue mTemp) {
        try {
            this.target.updateBenthosText();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventP(ParameterValue mTemp) {
        try {
            this.target.updateSettlingText();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventQ2(ParameterValue mTemp) {
        try {
            this.target.updateBenthosCorrectionText();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventR2(ParameterValue mTemp) {
        try {
            this.target.updateSettlingCorrectionText();
        } catch (NullPointerException e) {
        }
    }
}
