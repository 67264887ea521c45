/*
 * Forwards AquaticProperties parameter events to a BasinNitrogenPanel, one panel method per event.
 * onEventCC goes to updateBenthos, onEventD2 to updateOrganicSettling, onEventE2 to
 * updateBenthosCorrect and onEventF2 to updateNSettlingCorrect. onEventG, onEventH and onEventI go
 * to updateBeta1, updateBeta2 and updateBeta3, and onEventJ, onEventK and onEventL go to
 * updateBetaCorrect1, updateBetaCorrect2 and updateBetaCorrect3. The event's ParameterValue
 * argument is not used.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.ParameterListener;

class BasinQualityListener extends ParameterListener {
    private BasinNitrogenPanel target;
    /**
     * owner is set from the first constructor argument and target from the third. Only target is
     * used by the callbacks, and only target is cleared.
     */
    final BasinNitrogenPanel owner;

    public BasinQualityListener(BasinNitrogenPanel panel, AquaticProperties properties, BasinNitrogenPanel target) {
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
    public void onEventCC(ParameterValue mTemp) {
        // The catch also absorbs a NullPointerException thrown inside the panel method itself, not
        // only the one caused by a null target.
        try {
            this.target.updateBenthos();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventD2(ParameterValue mTemp) {
        try {
            this.target.updateOrganicSettling();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventE2(ParameterValue mTemp) {
        try {
            this.target.updateBenthosCorrect();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventF2(ParameterValue mTemp) {
        try {
            this.target.updateNSettlingCorrect();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventG(ParameterValue mTemp) {
        try {
            this.target.updateBeta1();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventH(ParameterValue mTemp) {
        try {
            this.target.updateBeta2();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventI(ParameterValue mTemp) {
        try {
            this.target.updateBeta3();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventJ(ParameterValue mTemp) {
        try {
            this.target.updateBetaCorrect1();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventK(ParameterValue mTemp) {
        try {
            this.target.updateBetaCorrect2();
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.waterquality.ParameterListener
    public void onEventL(ParameterValue mTemp) {
        try {
            this.target.updateBetaCorrect3();
        } catch (NullPointerException e) {
        }
    }
}
