package hms.model.met.evapotranspiration;

import hms.ParameterValue;
import hms.model.met.VaporPressureCalculationType;

/**
 * A task of Penman-Monteith settings that is told when the weather inputs of the settings change:
 * the reference albedo, the gages and how vapor pressure is found. The hooks do nothing here;
 * subclasses override the ones they use.
 */
public class MetWeatherSink extends EvapotransTask {

	public MetWeatherSink(PenmanMonteithEt2 settings) {
		super(settings);
	}

	public void setReferenceAlbedo(ParameterValue albedo) {}
	public void setTemperatureGageName(String name) {}
	public void setDewPointGageName(String name) {}
	public void setHumidityGageName(String name) {}
	public void setWindSpeedGageName(String name) {}
	public void setVaporPressureType(VaporPressureCalculationType type) {}
}
