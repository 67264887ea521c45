package hms.model.met;

/**
 * The weather of one grid cell for one time step, gathered for the Penman-Monteith computation.
 * The cell gives the radiation: its fixed value is the short-wave and its stored value the
 * long-wave radiation. The humidity is taken as given, or else found from the dew point.
 */
public class EvapotransInputs implements WeatherInputs {
	private static final double UNDEFINED = -3.4028234663852886E38;

	private int index;
	private double temperature = UNDEFINED;
	private double pressure = UNDEFINED;
	private double windSpeed = UNDEFINED;
	private double humidity = UNDEFINED;
	private double dewPoint = UNDEFINED;
	private double shortWave = UNDEFINED;
	private double longWave = UNDEFINED;
	private double albedo = 0.23;
	/** The height the wind is measured at (m); 2 m, the height the method is written for, until set. */
	private double windHeight = 2.0;

	/** The time step (minutes). */
	public void setIndex(int minutes) {
		this.index = minutes;
	}

	public void setTemperature(double value) {
		this.temperature = value;
	}

	public void setPressure(double value) {
		this.pressure = value;
	}

	public void setWindSpeed(double value) {
		this.windSpeed = value;
	}

	/** Relative humidity (percent). */
	public void setHumidity(double value) {
		this.humidity = value;
	}

	public void setDewPoint(double value) {
		this.dewPoint = value;
	}

	public void setSolarRadiation(double value) {
		this.shortWave = value;
	}

	public void setStoredValue(double value) {
		this.longWave = value;
	}

	public void setFixedValue(double value) {
		this.shortWave = value;
	}

	public void setWindHeight(double value) {
		this.windHeight = value;
	}

	public void setAlbedo(double value) {
		this.albedo = value;
	}

	/** These inputs hold no computed rate; the undefined marker stands for it. */
	public double getResult() {
		return UNDEFINED;
	}

	public double getTemperature() {
		return this.temperature;
	}

	public double getShortWaveRadiation() {
		return this.shortWave == UNDEFINED ? 0.0 : this.shortWave;
	}

	public double getLongWaveRadiation() {
		return this.longWave == UNDEFINED ? 0.0 : this.longWave;
	}

	public double getAlbedo() {
		return this.albedo;
	}

	public double getRelativeHumidity() {
		if (this.humidity != UNDEFINED) {
			return this.humidity;
		}
		if (this.dewPoint != UNDEFINED && this.temperature != UNDEFINED) {
			return 100.0 * VaporPressure.saturationVaporPressure(this.dewPoint)
					/ VaporPressure.saturationVaporPressure(this.temperature);
		}
		return UNDEFINED;
	}

	public double getAtmosphericPressure() {
		return this.pressure;
	}

	public WindMeasurement getWindMeasurement() {
		return new Measurement(this.windSpeed, this.windHeight);
	}

	public int getTimeStepMinutes() {
		return this.index;
	}
}
