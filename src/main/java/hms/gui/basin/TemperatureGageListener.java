/*
 * Watches a DssProject for gage changes. When a gage of type TEMPERATURE_GAGE is added, removed or
 * renamed, it asks a TemperatureGagePanel to reload its temperature gage list, and it ignores
 * events for other gage types.
 */
package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.GageChangeObserver;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

class TemperatureGageListener extends GageChangeObserver {

    public TemperatureGageListener(TemperatureGagePanel g,
                                   TemperatureGagePanel p,
                                   DssProject prj) {
        super(prj);
        owner = g;
        target = p;
    }

    @Override
    public void dispose() {
        // After dispose the target is null, so later events throw a NullPointerException inside
        // each handler's try block and are swallowed. The same catch also absorbs a null gage or a
        // null gage type.
        super.dispose();
        target = null;
    }

    // Handle the change events

    @Override
    public void gageAdded(TimeSeriesGage g) {
        try {
            if (g.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                target.updateTemperatureGages();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void gageRemoved(TimeSeriesGage g) {
        try {
            if (g.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                target.updateTemperatureGages();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void gageRenamed(String s, TimeSeriesGage g) {
        try {
            if (g.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                target.updateTemperatureGages();
            }
        } catch (NullPointerException ignored) {
        }
    }

    private TemperatureGagePanel target;
    final TemperatureGagePanel owner;
}
