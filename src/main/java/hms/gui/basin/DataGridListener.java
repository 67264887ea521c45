/*
 * Relays parameter-grid add, remove and change events from the data set to a parameter panel,
 * rebuilding only the combo lists that depend on the affected grid type. All three handlers use
 * the same dispatch: a temperature grid rebuilds the temperature and dew point lists, a wind speed
 * or humidity grid rebuilds its own list, and any other type is ignored. After detach the panel
 * reference is null, so late events raise a NullPointerException that is swallowed and have no
 * effect.
 */
package hms.gui.basin;

import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

class DataGridListener extends ParameterGridAdapter {
    final ParameterPanel panel;
    /**
     * Panel that receives the refresh calls; detach clears it so a released panel is no longer
     * touched.
     */
    private ParameterPanel currentPanel;
    
    public DataGridListener(ParameterPanel parameterPanel, ParameterPanel topPanel, hms.model.data.DataSet grid) {
        super(grid);
        panel = parameterPanel;
        currentPanel = topPanel;
    }
    
    @Override
    public void detach() {
        // Unhooks from the data set before dropping the panel, so events that still arrive find a
        // null reference instead of a live panel.
        super.detach();
        currentPanel = null;
    }

    ////////////////////////////////////////////////////////////////////////
    //   Parameter grid changes refresh the grid lists of the panel
    ////////////////////////////////////////////////////////////////////////
    
    //  Handle added grid
    @Override
    public void onSeriesAdded(hms.model.data.ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                currentPanel.refreshTemperatureGrid();
                // The dew point combo is filled from temperature-type grids, so it has to be
                // rebuilt whenever those grids change.
                currentPanel.refreshDewPointGrid();
            } else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
                currentPanel.refreshWindSpeedGrid();
            } else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
                currentPanel.refreshHumidityGrid();
            }
        } catch (NullPointerException e) {
        }
    }
    
    //  Handle removed grid
    @Override
    public void onSeriesRemoved(hms.model.data.ParameterGrid grid) {
        try {
            if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                currentPanel.refreshTemperatureGrid();
                currentPanel.refreshDewPointGrid();
            } else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
                currentPanel.refreshWindSpeedGrid();
            } else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
                currentPanel.refreshHumidityGrid();
            }
        } catch (NullPointerException e) {
        }
    }
    
    //  Handle changed grid
    @Override
    public void onSeriesChanged(String previousName, hms.model.data.ParameterGrid grid) {
        // Both lists are rebuilt from the current grid set, so previousName is not needed here.
        try {
            if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                currentPanel.refreshTemperatureGrid();
                currentPanel.refreshDewPointGrid();
            } else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
                currentPanel.refreshWindSpeedGrid();
            } else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
                currentPanel.refreshHumidityGrid();
            }
        } catch (NullPointerException e) {
        }
    }
}
