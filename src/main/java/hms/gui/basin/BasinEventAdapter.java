/*
 * Relays parameter-change events from an AquaticProperties model to a BasinAlgaeEditor, each
 * handler calling one update...Text method on the editor so the matching value is redrawn. No
 * handler reads the ParameterValue it is given. Once detach has cleared the target, every
 * handler's call throws a NullPointerException inside its try and is dropped, so late events do
 * nothing.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.ParameterListener;

 class BasinEventAdapter extends ParameterListener {
    /**
     * Receives all update calls; detach sets it to null, while the final owner keeps its
     * reference.
     */
    private BasinAlgaeEditor target;

    final BasinAlgaeEditor owner;
    
    /**
     * Owner and target are taken separately and may be the same editor; the model goes to the
     * ParameterListener superclass.
     */
    public BasinEventAdapter(BasinAlgaeEditor owner, AquaticProperties model, BasinAlgaeEditor target) {
      super(model);
      this.owner = owner;
      this.target = target;
    }

    /** Release resources for garbage collection. */
    @Override
    public void detach() {
      super.detach();
      target = null;
    }

    /**
     * Handlers A, B and C map to the alpha0, alpha1 and alpha2 texts.
     */
    @Override
    public void onEventA(ParameterValue value) {
        // The catch also swallows a NullPointerException raised from within the editor's update
        // method, not only one from a null target.
        try {
            target.updateAlpha0Text();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventB(ParameterValue value) {
        try {
            target.updateAlpha1Text();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventC(ParameterValue value) {
        try {
            target.updateAlpha2Text();
        } catch (NullPointerException npe) {

        }
    }

    /**
     * F and G2 drive growth and its correction, D and E respiration and its correction, H2 and I2
     * settling and its correction.
     */
    @Override
    public void onEventF(ParameterValue value) {
        try {
            target.updateGrowthText();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventG2(ParameterValue value) {
        try {
            target.updateGrowthCorrectText();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventD(ParameterValue value) {
        try {
            target.updateRespirationText();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventE(ParameterValue value) {
        try {
            target.updateRespirationCorrectText();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventH2(ParameterValue value) {
        try {
            target.updateSettlingText();
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onEventI2(ParameterValue value) {
        try {
            target.updateSettlingCorrectText();
        } catch (NullPointerException npe) {

        }
    }

    /**
     * J2, K2 and L2 refresh the light, nitrogen and phosphorus saturation texts.
     */
    @Override
    public void onEventJ2(ParameterValue value) {
        try {
            target.updateLightSaturationText();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onEventK2(ParameterValue value) {
        try {
            target.updateNitrogenSaturationText();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onEventL2(ParameterValue value) {
        try {
            target.updatePhosphorusSaturationText();
        } catch (NullPointerException npe) {

        }
    }

     /**
      * M2 through P2 cover the ammonia preference, self shade, linear and nonlinear texts.
      */
     @Override
     public void onEventM2(ParameterValue value) {
        try {
            target.updateAmmoniaPreferenceText();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onEventN2(ParameterValue value) {
        try {
            target.updateSelfShadeText();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onEventO2(ParameterValue value) {
        try {
            target.updateLinearText();
        } catch (NullPointerException npe) {

        }
    }

     @Override
     public void onEventP2(ParameterValue value) {
        try {
            target.updateNonlinearText();
        } catch (NullPointerException npe) {

        }
    }
}
