/*
 * Turns the seven change notices of the gridded Penman-Monteith settings into hooks: each notice
 * method calls one on-hook, and every hook is empty here, so a subclass overrides only those it
 * needs. The albedo notice goes to the general onParameterChanged hook.
 */
package hms.model.met.evapotranspiration;

import hms.ParameterValue;
import hms.model.met.SnowModelUpdaterBase;
import hms.model.met.VaporPressureCalculationType;

/**
 * Observes the gridded Penman-Monteith settings of a meteorology and passes each change on to
 * a hook a subclass overrides.
 */
public class EvapotranspirationAdapter extends SnowModelUpdaterBase {

	public EvapotranspirationAdapter(GriddedPenmanMonteithEt2 model) {
		super(model);
	}

	/**
	 * Empty defaults, so an unhandled notice is dropped.
	 */
	public void onParameterChanged(ParameterValue value) {}
	public void onCalculationTypeChanged(VaporPressureCalculationType type) {}
	public void onElevationGridChanged(String gridName) {}
	public void onAirTemperatureGridChanged(String gridName) {}
	public void onDewPointGridChanged(String gridName) {}
	public void onHumidityGridChanged(String gridName) {}
	public void onWindSpeedGridChanged(String gridName) {}

	/** The reference albedo changed. */
	public void albedoChanged(ParameterValue albedo) {
		// The albedo has no hook of its own and reaches subclasses as a plain parameter change.
		onParameterChanged(albedo);
	}

	public void calculationTypeChanged(VaporPressureCalculationType type) {
		onCalculationTypeChanged(type);
	}

	public void elevationGridChanged(String gridName) {
		onElevationGridChanged(gridName);
	}

	public void airTemperatureGridChanged(String gridName) {
		onAirTemperatureGridChanged(gridName);
	}

	public void dewPointGridChanged(String gridName) {
		onDewPointGridChanged(gridName);
	}

	public void humidityGridChanged(String gridName) {
		onHumidityGridChanged(gridName);
	}

	public void windSpeedGridChanged(String gridName) {
		onWindSpeedGridChanged(gridName);
	}
}
