/*
 * Relays changes of the gridded energy budget snow method to the energy budget panel. Each of the
 * twelve numbered inputs reloads one grid selection, and the vapor pressure type reloads the vapor
 * method and then rebuilds the panel. All load and rebuild calls receive false, and the new name
 * or type argument is never forwarded. After detach clears the panel, every callback throws a
 * NullPointerException that is caught and ignored.
 */
package hms.gui.basin;

import hms.model.met.VaporPressureCalculationType;
import hms.model.met.snow.GriddedEnergyBudgetSnowMethod;

class SnowModelChangeListener extends hms.model.met.snow.SnowParameterListener {

	private EnergyBudgetPanel2 panel;

	/**
	 * The parent argument is not stored; the method goes to the listener superclass.
	 */
	public SnowModelChangeListener(EnergyBudgetPanel2 parent, EnergyBudgetPanel2 panel, GriddedEnergyBudgetSnowMethod method) {
		super(method);
		this.panel = panel;
	}

	@Override
	public void detach() {
		// Unregisters through the superclass before clearing the panel, whose null value then
		// turns every callback into a no-op.
		super.detach();
		panel = null;
	}

	/**
	 * The state argument is ignored; the panel always repopulates with false, whether the method
	 * is enabled or disabled.
	 */
	@Override
	public void setEnabled(boolean state) {
		try {
			panel.populateInitialValuesState(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setVaporPressureType(VaporPressureCalculationType type) {
		try {
			// The vapor method is reloaded before rebuild, so the rebuild sees the new calculation
			// type.
			panel.loadVaporMethod(false);
			panel.rebuild(false);
		} catch (NullPointerException nex) {
		}
	}

	/**
	 * The name is not forwarded; the inputs map by number to grids (five is air pressure, one air
	 * temperature, two dew point), not in numeric order.
	 */
	@Override
	public void setInputFive(String name) {
		try {
			panel.loadAirPressureGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputOne(String name) {
		try {
			panel.loadAirTemperatureGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputTwo(String name) {
		try {
			panel.loadDewPointGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputThree(String name) {
		try {
			panel.loadHumidityGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputFour(String name) {
		try {
			panel.loadWindSpeedGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputSix(String name) {
		try {
			panel.loadLiquidWaterGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputSeven(String name) {
		try {
			panel.loadPackEnergyGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputEight(String name) {
		try {
			panel.loadPackTemperatureGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputNine(String name) {
		try {
			panel.loadAlbedoGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputTen(String name) {
		try {
			panel.loadSnowDepthGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputEleven(String name) {
		try {
			panel.loadSweGrid(false);
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void setInputTwelve(String name) {
		try {
			panel.loadSurfaceTemperatureGrid(false);
		} catch (NullPointerException nex) {
		}
	}
}
