/*
 * Routes gage-name change events from a GageWaterQuality2 model to the matching refresh method on
 * a WaterQualityPanel, always passing false. The new name is not read by any handler. Cleanup here
 * is dispose, not detach; after it the panel is null and each late event throws inside its try and
 * is dropped.
 */
package hms.gui.basin;

import hms.model.basin.waterquality.GageWaterQuality2;
import hms.model.basin.waterquality.WaterQualityListener;

class WaterQualityAdapter extends WaterQualityListener {
    /**
     * Receives the refresh calls and is cleared by dispose; the final owner keeps its reference.
     */
    private WaterQualityPanel panel;
    final WaterQualityPanel owner;

    public WaterQualityAdapter(WaterQualityPanel owner, WaterQualityPanel panel, GageWaterQuality2 model) {
        super(model);
        this.owner = owner;
        this.panel =panel;
    }

    /** Release resources for garbage collection. */
    @Override
    public void dispose() {
      // The superclass dispose runs first, then the panel reference is cleared.
      super.dispose();
		panel = null;
	}

	@Override
	public void onNitriteNameChanged(String name) {
        // Nitrite and nitrate share one refresh, so a name change for either calls
        // refreshNitrateNitriteGage.
        try {
            panel.refreshNitrateNitriteGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onNitrateNameChanged(String name) {
        try {
            panel.refreshNitrateNitriteGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onAmmoniaNameChanged(String name) {
        // The remaining seven handlers each map one constituent to its own refresh method.
        try {
            panel.refreshAmmoniaGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onOrganicNitrogenNameChanged(String name) {
        try {
            panel.refreshOrganicNitrogenGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onOrganicPhosphorusNameChanged(String name) {
        try {
            panel.refreshOrganicPhosGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onInorganicPhosphorusNameChanged(String name) {
        try {
            panel.refreshInorganicPhosGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onDissolvedOxygenNameChanged(String name) {
        try {
            panel.refreshOxygenGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onCarbonBodNameChanged(String name) {
        try {
            panel.refreshCarbonBodGage(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onChlorophyllANameChanged(String name) {
        try {
            panel.refreshChlorophyllGage(false);
        } catch (NullPointerException npe) {

        }
    }
}
