/*
 * Watches a DataSet's parameter grids and asks a target MetGridPanel to schedule a refresh
 * whenever a solar radiation grid is added, removed or changed. Grids of other types are ignored.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

class SolarRadiationChangeListener extends ParameterGridAdapter {
    final MetGridPanel panel;
    private MetGridPanel target;

    public SolarRadiationChangeListener(MetGridPanel panel, MetGridPanel target, DataSet data) {
        super(data);
        this.panel = panel;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid) {
        try {
            // A grid whose type is null also ends in the catch and is ignored.
            if (grid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
                target.scheduleRefresh();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
                target.scheduleRefresh();
            }
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Only the grid's type decides here, and the string argument is not used.
     */
    @Override
    public void onSeriesChanged(String s, ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
                target.scheduleRefresh();
            }
        } catch (NullPointerException npe) {
        }
    }

}
