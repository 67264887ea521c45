/*
 * Maps the nine water quality change events from a UniformWaterQuality2 to the matching
 * QualityPanel update method, one method per parameter. No ParameterValue argument is passed on;
 * each update method is called without arguments. detach clears panel, so an event after that
 * throws a NullPointerException that the handler catches and ignores.
 */
package hms.gui.basin;

import hms.ParameterValue;

/**
 * Listens for water quality property changes on the model.
 */
class QualityEventListener extends hms.model.basin.waterquality.WaterQualityListener3 {

    /**
     * Set in the constructor and cleared only by detach. Every handler depends on it being
     * non-null to reach the panel.
     */
    private QualityPanel panel;

    public QualityEventListener(QualityPanel parent, QualityPanel p,
            hms.model.basin.waterquality.UniformWaterQuality2 uwq) {

        super(uwq);
        panel = p;

    }

    @Override
    public void detach() {

        super.detach();
        panel = null;
    }

    /** *************************************************************************** */
    /* Water Quality Panel Event Listeners */
    /** *************************************************************************** */

    @Override
    public void nitriteChanged(ParameterValue n) {

        try {
            panel.updateNitrite();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void nitrateChanged(ParameterValue n) {

        try {
            panel.updateNitrate();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void ammoniaChanged(ParameterValue a) {

        try {
            panel.updateAmmonia();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void organicNitrogenChanged(ParameterValue on) {

        try {
            panel.updateOrganicNitrogen();
        } catch (NullPointerException npe) {
        }

    }

    /**
     * The organic phosphorus event calls updateOrganicPhos.
     */
    @Override
    public void organicPhosphorusChanged(ParameterValue op) {

        try {
            panel.updateOrganicPhos();
        } catch (NullPointerException npe) {
        }

    }

    /**
     * The inorganic phosphorus event calls updateInorganicPhos.
     */
    @Override
    public void inorganicPhosphorusChanged(ParameterValue ip) {

        try {
            panel.updateInorganicPhos();
        } catch (NullPointerException npe) {
        }

    }

    /**
     * The dissolved oxygen event calls updateDissolvedOxy.
     */
    @Override
    public void dissolvedOxygenChanged(ParameterValue d) {

        try {
            panel.updateDissolvedOxy();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void carbonBodChanged(ParameterValue cb) {

        try {
            panel.updateCarbonBod();
        } catch (NullPointerException npe) {
        }

    }

    /**
     * The chlorophyll-a event calls updateChlorophyll.
     */
    @Override
    public void chlorophyllAChanged(ParameterValue ca) {

        try {
            panel.updateChlorophyll();
        } catch (NullPointerException npe) {
        }

    }
}
