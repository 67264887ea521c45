package hms.model.met;

/**
 * The weather of one time step that the Penman-Monteith evapotranspiration needs.
 */
public interface WeatherInputs {
	/** Air temperature (C). */
	public double getTemperature();

	/** Incoming short-wave radiation (W/m2). */
	public double getShortWaveRadiation();

	/** Incoming long-wave radiation (W/m2). */
	public double getLongWaveRadiation();

	/** Albedo of the surface (fraction). */
	public double getAlbedo();

	/** Relative humidity (percent). */
	public double getRelativeHumidity();

	/** Atmospheric pressure (kPa). */
	public double getAtmosphericPressure();

	public WindMeasurement getWindMeasurement();

	/** The length of the time step (minutes). */
	public int getTimeStepMinutes();
}
