/*
 * Keeps the energy budget panel's grid lists in step with a data set's parameter grids. When a
 * grid is added, removed or changed, it refreshes only the lists that offer that grid's type. All
 * three callbacks use the same type-to-refresh mapping, and a grid of any other type triggers no
 * refresh. The handler holds the panel only until detach; after that, each callback's use of the
 * null panel throws a NullPointerException that is caught and dropped, so late events do nothing.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

class GridTypeChangeHandler extends hms.model.data.ParameterGridAdapter {

	/**
	 * Not final because detach clears it, and every callback relies on that null to do nothing
	 * after detaching.
	 */
	private EnergyBudgetPanel2 panel;

	/**
	 * The parent argument is never stored; only the set goes to the adapter superclass, and the
	 * panel is what gets refreshed.
	 */
	public GridTypeChangeHandler(EnergyBudgetPanel2 parent, EnergyBudgetPanel2 panel, DataSet set) {
		super(set);
		this.panel = panel;
	}

	@Override
	public void detach() {
		// Unregistering through the superclass comes before the panel reference is dropped.
		super.detach();
		panel = null;
	}

	@Override
	public void onSeriesAdded(ParameterGrid grid) {
		// The catch covers a detached (null) panel and also a null grid type, since equals is
		// called on getGridType's result; either way the event is ignored and no later branch
		// runs.
		try {
			// Each grid type refreshes the lists that offer it; a temperature grid feeds four lists:
			// air, dew point, pack and surface temperature.
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				// Only the temperature branch calls refreshGridLists; no other grid type reaches
				// it.
				panel.refreshGridLists();
				panel.refreshTemperatureGrids();
				panel.refreshPackTemperatureGrid();
				panel.refreshSurfaceTemperatureGrid();
			} else if (grid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
				panel.refreshAirPressureGrids();
			} else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
				panel.refreshWindSpeedGrids();
			} else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
				panel.refreshHumidityGrids();
			} else if (grid.getGridType().equals(ParameterGridType.ENERGY)) {
				panel.refreshEnergyGrid();
			} else if (grid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
				panel.refreshLiquidWaterContentGrid();
			} else if (grid.getGridType().equals(ParameterGridType.ALBEDO)) {
				panel.refreshAlbedoGrid();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
				panel.refreshSnowDepthGrid();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
				panel.refreshSnowWaterEquivalentGrid();
			}
		} catch (NullPointerException nex) {
		}
	}

	/**
	 * Removal uses the same mapping as addition, so a list drops a vanished grid the same way it
	 * gains a new one.
	 */
	@Override
	public void onSeriesRemoved(ParameterGrid grid) {
		try {
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				panel.refreshGridLists();
				panel.refreshTemperatureGrids();
				panel.refreshPackTemperatureGrid();
				panel.refreshSurfaceTemperatureGrid();
			} else if (grid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
				panel.refreshAirPressureGrids();
			} else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
				panel.refreshWindSpeedGrids();
			} else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
				panel.refreshHumidityGrids();
			} else if (grid.getGridType().equals(ParameterGridType.ENERGY)) {
				panel.refreshEnergyGrid();
			} else if (grid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
				panel.refreshLiquidWaterContentGrid();
			} else if (grid.getGridType().equals(ParameterGridType.ALBEDO)) {
				panel.refreshAlbedoGrid();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
				panel.refreshSnowDepthGrid();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
				panel.refreshSnowWaterEquivalentGrid();
			}
		} catch (NullPointerException nex) {
		}
	}

	/**
	 * oldName is not used; the branch is chosen from the grid's current type.
	 */
	@Override
	public void onSeriesChanged(String oldName, ParameterGrid grid) {
		try {
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				panel.refreshGridLists();
				panel.refreshTemperatureGrids();
				panel.refreshPackTemperatureGrid();
				panel.refreshSurfaceTemperatureGrid();
			} else if (grid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
				panel.refreshAirPressureGrids();
			} else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
				panel.refreshWindSpeedGrids();
			} else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
				panel.refreshHumidityGrids();
			} else if (grid.getGridType().equals(ParameterGridType.ENERGY)) {
				panel.refreshEnergyGrid();
			} else if (grid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
				panel.refreshLiquidWaterContentGrid();
			} else if (grid.getGridType().equals(ParameterGridType.ALBEDO)) {
				panel.refreshAlbedoGrid();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
				panel.refreshSnowDepthGrid();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
				panel.refreshSnowWaterEquivalentGrid();
			}
		} catch (NullPointerException nex) {
		}
	}
}
