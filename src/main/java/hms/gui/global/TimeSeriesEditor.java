package hms.gui.global;

import hms.Messages;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Keeps the temperature gage choices and names of the SedimentLinResReachEditor in step with the project's gage
 * events. Events for other gage types are ignored.
 */
class TimeSeriesEditor extends GageListener2 {
    protected SedimentLinResReachEditor target;

    final SedimentLinResReachEditor owner;

    public TimeSeriesEditor(SedimentLinResReachEditor owner, SedimentLinResReachEditor target, DssProject project) {
        super(project);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        // Later events hit the null target and are dropped by the catch blocks.
        target = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                target.refreshTemperatureChoices();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void gageRemoved(TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                target.refreshTemperatureChoices();
                target.replaceTemperatureTable(gage.getGageName(), Messages.getString("Global_SedimentLinResReach_TableNoName"));
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void gageRenamed(String oldName, TimeSeriesGage gage) {
        try {
            if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                target.refreshTemperatureChoices();
                target.replaceTemperatureTable(oldName, gage.getGageName());
            }
        } catch (NullPointerException npe) {
        }
    }
}
