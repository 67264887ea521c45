package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

/**
 * Maps each added, removed or changed grid type to a fixed set of panel refreshes. The same
 * mapping is repeated in all three callbacks, so a change to one must be copied to the others.
 */
class GridTypeChangeHandler extends hms.model.data.ParameterGridAdapter {

	private EnergyBudgetPanel2 panel;

	/**
	 * The parent argument is never stored; only panel is kept as the target.
	 */
	public GridTypeChangeHandler(EnergyBudgetPanel2 parent, EnergyBudgetPanel2 panel, DataSet set) {
		super(set);
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		// After reset, panel is null, and each callback's NullPointerException catch turns later
		// events into no-ops.
		panel = null;
	}

	@Override
	public void onSeriesAdded(ParameterGrid grid) {
		try {
			// Only a temperature grid triggers four refreshes, run in this order: lists,
			// selections, snow grids, then SWE and energy.
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				panel.refreshGridLists();
				panel.refreshGridSelections();
				panel.refreshSnowGrids();
				panel.refreshSweAndEnergy();
			} else if (grid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
				panel.refreshLiquidAndAlbedo();
			} else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
				panel.refreshTemperatureGrids();
			} else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
				panel.refreshThresholds();
			} else if (grid.getGridType().equals(ParameterGridType.ENERGY)) {
				panel.refreshCapillary();
			} else if (grid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
				panel.refreshPackEnergy();
			} else if (grid.getGridType().equals(ParameterGridType.ALBEDO)) {
				panel.refreshVapor();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
				panel.refreshDewPoint();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
				// Grid types not listed here cause no refresh.
				panel.refreshHumidity();
			}
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onSeriesRemoved(ParameterGrid grid) {
		try {
			// Removal uses the same type-to-refresh mapping as onAdded.
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				panel.refreshGridLists();
				panel.refreshGridSelections();
				panel.refreshSnowGrids();
				panel.refreshSweAndEnergy();
			} else if (grid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
				panel.refreshLiquidAndAlbedo();
			} else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
				panel.refreshTemperatureGrids();
			} else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
				panel.refreshThresholds();
			} else if (grid.getGridType().equals(ParameterGridType.ENERGY)) {
				panel.refreshCapillary();
			} else if (grid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
				panel.refreshPackEnergy();
			} else if (grid.getGridType().equals(ParameterGridType.ALBEDO)) {
				panel.refreshVapor();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
				panel.refreshDewPoint();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
				panel.refreshHumidity();
			}
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onSeriesChanged(String oldName, ParameterGrid grid) {
		try {
			// The old name is not used here; a rename refreshes the same way as an add or removal.
			if (grid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
				panel.refreshGridLists();
				panel.refreshGridSelections();
				panel.refreshSnowGrids();
				panel.refreshSweAndEnergy();
			} else if (grid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
				panel.refreshLiquidAndAlbedo();
			} else if (grid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
				panel.refreshTemperatureGrids();
			} else if (grid.getGridType().equals(ParameterGridType.HUMIDITY)) {
				panel.refreshThresholds();
			} else if (grid.getGridType().equals(ParameterGridType.ENERGY)) {
				panel.refreshCapillary();
			} else if (grid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
				panel.refreshPackEnergy();
			} else if (grid.getGridType().equals(ParameterGridType.ALBEDO)) {
				panel.refreshVapor();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
				panel.refreshDewPoint();
			} else if (grid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
				panel.refreshHumidity();
			}
		} catch (NullPointerException nex) {
		}
	}
}
