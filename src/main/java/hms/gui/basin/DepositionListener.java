/*
 * Watches the project's time-series gages and asks the sediment panel to schedule an update when a
 * temperature gage is added, removed or renamed. Gages of any other type are ignored. After detach
 * the target is null, so a later callback throws a NullPointerException, which each handler
 * swallows.
 */
package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

class DepositionListener extends GageListener2 {
    final SedimentPanel owner;
    private SedimentPanel target;

    public DepositionListener(SedimentPanel owner, SedimentPanel target, DssProject project) {
        super(project);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        // Clearing the target drops the panel reference once listening stops.
        super.detach();
        this.target = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage gage) {
        // A gage whose type is null also throws here, and the catch skips it.
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                this.target.scheduleUpdate();
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void gageRemoved(TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                this.target.scheduleUpdate();
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void gageRenamed(String oldName, TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                this.target.scheduleUpdate();
            }
        } catch (NullPointerException e) {
            ;
        }

    }
}
