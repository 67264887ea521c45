package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;

// Refreshes the panel on gage changes; calls after detach are ignored.
class AttributeListener extends GageListener2 {
    final GageTablePanel outer;
    private GageTablePanel target;

    public AttributeListener(GageTablePanel owner, GageTablePanel target, DssProject dssProject) {
        super(dssProject);
        this.outer = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage gage) {
        try {
            // Reloads the owner's gages before refreshing. This goes through outer, which detach
            // leaves set, so the reload is skipped here once target has been cleared by detach.
            if (target == null) {
                return;
            }
            outer.reloadGages();
            target.refresh();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void gageRemoved(TimeSeriesGage gage) {
        // Removal and rename only refresh the panel; no reload happens.
        try {
            target.refresh();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void gageRenamed(String gageName, TimeSeriesGage dsoi) {
        try {
            target.refresh();
        } catch (NullPointerException npe) {
        }
    }
}
