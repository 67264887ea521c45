package hms.gui.basin;

import hms.ParameterValue;

/**
 * Listens for water quality property changes on the model.
 */
class QualityEventListener extends hms.model.basin.waterquality.WaterQualityListener2 {

    /**
     * This is null after dispose. Every handler below swallows the resulting NullPointerException,
     * so late model events are ignored.
     */
    private QualityPanel panel;

    public QualityEventListener(QualityPanel parent, QualityPanel p,
            hms.model.basin.waterquality.UniformWaterQuality uwq) {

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
    public void onNitriteChanged(ParameterValue n) {

        try {
            panel.updateNitrite();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onNitrateChanged(ParameterValue n) {

        try {
            panel.updateNitrate();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onAmmoniaChanged(ParameterValue a) {

        try {
            panel.updateAmmonia();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onOrganicNitrogenChanged(ParameterValue on) {

        try {
            panel.updateOrganicNitrogen();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onOrganicPhosphorusChanged(ParameterValue op) {

        try {
            panel.updateOrganicPhos();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onInorganicPhosphorusChanged(ParameterValue ip) {

        try {
            panel.updateInorganicPhos();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onDissolvedOxygenChanged(ParameterValue d) {

        try {
            panel.updateDissolvedOxy();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onCarbonBodChanged(ParameterValue cb) {

        try {
            panel.updateCarbonBod();
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onChlorophyllAChanged(ParameterValue ca) {

        try {
            panel.updateChlorophyll();
        } catch (NullPointerException npe) {
        }

    }
}
