/*
 * Listens to a DssProject's gage events and, for a concentration gage being added, removed or
 * renamed, reloads all nine water-quality gage choice lists on the WaterQualityPanel. Gages of any
 * other type leave the panel untouched. The three handlers do the same work, and renaming ignores
 * the previous name.
 */
package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

class GageTypeAdapter extends GageListener2 {
    /**
     * Target of the reload calls; cleared by detach, while the final owner keeps its reference.
     */
    protected WaterQualityPanel panel;
    final WaterQualityPanel owner;

    public GageTypeAdapter(WaterQualityPanel owner, WaterQualityPanel panel, DssProject model) {
      super(model);
      this.owner = owner;
      this.panel =panel;
    }

    /** Release resources for garbage collection. */
    @Override
    public void detach() {
      super.detach();
		panel = null;
	}

    @Override
    public void gageAdded(TimeSeriesGage gage) {
        // If the gage type or the panel is null, the NullPointerException is caught and no list is
        // reloaded; one thrown by a reload part way through skips the reloads after it.
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION)) {
                // The check looks only at the gage type, so every list is reloaded for any
                // concentration gage.
                panel.reloadNitriteChoices();
                panel.reloadNitrateChoices();
                panel.reloadAmmoniaChoices();
                panel.reloadOrganicNitrogenChoices();
                panel.reloadOrganicPhosChoices();
                panel.reloadInorganicPhosChoices();
                panel.reloadOxygenChoices();
                panel.reloadCarbonBodChoices();
                panel.reloadChlorophyllChoices();
            }
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void gageRemoved(TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION)) {
                panel.reloadNitriteChoices();
                panel.reloadNitrateChoices();
                panel.reloadAmmoniaChoices();
                panel.reloadOrganicNitrogenChoices();
                panel.reloadOrganicPhosChoices();
                panel.reloadInorganicPhosChoices();
                panel.reloadOxygenChoices();
                panel.reloadCarbonBodChoices();
                panel.reloadChlorophyllChoices();
            }
        } catch (NullPointerException npe) {

        }
    }

    /**
     * previousName is not read; the gage's type decides, as in the other two handlers.
     */
    @Override
    public void gageRenamed(String previousName, TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION)) {
                panel.reloadNitriteChoices();
                panel.reloadNitrateChoices();
                panel.reloadAmmoniaChoices();
                panel.reloadOrganicNitrogenChoices();
                panel.reloadOrganicPhosChoices();
                panel.reloadInorganicPhosChoices();
                panel.reloadOxygenChoices();
                panel.reloadCarbonBodChoices();
                panel.reloadChlorophyllChoices();
            }
        } catch (NullPointerException npe) {

        }
    }
}
