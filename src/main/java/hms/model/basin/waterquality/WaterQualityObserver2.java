/*
 * Declares one no-op callback for each change a reservoir or reach water quality model can
 * announce. These cover a reset, the basin aquatic, basin chemical and inflow switches, and the
 * aquatic and chemical property sets. They also cover the nine constituent values, the bottom
 * elevation, and the air temperature, water temperature and wind speed inputs. The holder goes
 * only to the WaterQualityObserver constructor, and this class keeps no state of its own.
 */
package hms.model.basin.waterquality;

import hms.ParameterValue;

/**
 * Receives the changes of a reservoir or reach water quality model. Every callback is empty, so a
 * subclass overrides only the changes it follows. Value callbacks get a copy of the new value.
 */
public class WaterQualityObserver2 extends WaterQualityObserver {
	/**
	 * The holder is passed unchanged to the superclass, and nothing else is set here.
	 */
	public WaterQualityObserver2(WaterQualityBase holder) {
		super(holder);
	}

	public void onReset() {
	}

	public void onUseBasinAquaticChanged(boolean use) {
	}

	public void onUseBasinChemicalChanged(boolean use) {
	}

	public void onUseInflowChanged(boolean use) {
	}

	public void onAquaticPropertiesChanged(AquaticProperties properties) {
	}

	public void onChemicalPropertiesChanged(ChemicalProperties properties) {
	}

	public void onNitriteChanged(ParameterValue value) {
	}

	public void onNitrateChanged(ParameterValue value) {
	}

	public void onAmmoniaChanged(ParameterValue value) {
	}

	public void onOrganicNitrogenChanged(ParameterValue value) {
	}

	public void onInorganicPhosphorusChanged(ParameterValue value) {
	}

	public void onOrganicPhosphorusChanged(ParameterValue value) {
	}

	public void onCarbonBodChanged(ParameterValue value) {
	}

	public void onDissolvedOxygenChanged(ParameterValue value) {
	}

	public void onChlorophyllAChanged(ParameterValue value) {
	}

	/**
	 * Air temperature, water temperature and wind speed each have three callbacks: the constant
	 * value, a use switch, and a gage name passed as a String.
	 */
	public void onAverageAirTemperatureChanged(ParameterValue value) {
	}

	public void onUseAirTemperatureChanged(boolean use) {
	}

	public void onAirTemperatureGageChanged(String gageName) {
	}

	public void onWaterTemperatureChanged(ParameterValue value) {
	}

	public void onUseWaterTemperatureChanged(boolean use) {
	}

	public void onWaterTemperatureGageChanged(String gageName) {
	}

	public void onWindSpeedChanged(ParameterValue value) {
	}

	public void onUseWindSpeedChanged(boolean use) {
	}

	public void onWindSpeedGageChanged(String gageName) {
	}

	public void onBottomElevationChanged(ParameterValue value) {
	}
}
