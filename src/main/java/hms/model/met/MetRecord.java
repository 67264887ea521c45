package hms.model.met;

import hec.heclib.util.HecTime;

/**
 * Holds one time step of meteorologic values. Each range starts unset through Measurement's
 * no-argument constructor.
 */
public class MetRecord implements WeatherInputs {
  private HecTime timestamp;
  private int index;
  private Measurement primaryRange;
  private Measurement secondaryRange;
  private Measurement tertiaryRange;
  private double dewPoint;
  private double windSpeed;
  private double solarRadiation;
  private double albedo;

  public MetRecord() {
    timestamp = new HecTime();

    primaryRange = new Measurement();
    secondaryRange = new Measurement();
    tertiaryRange = new Measurement();
    dewPoint = 0.0;
    windSpeed = 0.0;
    solarRadiation = 0.0;
    // -Float.MAX_VALUE marks albedo as unset. getAlbedo compares against exactly this value, so
    // passing it to setAlbedo brings back the 0.23 default.
    albedo = -3.4028234663852886e+38;
  }

  /*
  * Copies the given time into the timestamp of this record.
  */
  public void setTimestamp(HecTime atime) {
    this.timestamp.set(atime);
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int pos) {
    index = pos;
  }

  public double getPrimaryLow() {
    return primaryRange.getLow();
  }

  public void setPrimaryLow(double d) {
    primaryRange.setLow(d);
  }

  /**
   * Returns the live Measurement, not a copy, so changes made through it change this record.
   */
  public Measurement getSecondaryRange() {
    return secondaryRange;
  }

  public void setSecondaryLow(double d) {
    secondaryRange.setLow(d);
  }

  public void setSecondaryHigh(double d) {
    secondaryRange.setHigh(d);
  }

  public double getTertiaryLow() {
    return tertiaryRange.getLow();
  }

  public void setTertiaryLow(double d) {
    tertiaryRange.setLow(d);
  }

  public double getDewPoint() {
    return dewPoint;
  }

  public void setDewPoint(double d) {
    dewPoint = d;
  }

  public double getWindSpeed() {
    return windSpeed;
  }

  public void setWindSpeed(double d) {
    windSpeed = d;
  }

  public double getSolarRadiation() {
    return solarRadiation;
  }

  public void setSolarRadiation(double d) {
    solarRadiation = d;
  }

  public double getAlbedo() {
    // Falls back to 0.23 while no albedo has been set
    if (albedo == -3.4028234663852886e+38) {
      return 0.23;
    } else {
      return albedo;
    }
  }

  public void setAlbedo(double d) {
    albedo = d;
  }

  // The weather inputs as PenmanMonteithEt2.computeEt stores them: the air temperature in the
  // primary low, the short-wave radiation under wind speed, the long-wave radiation under solar
  // radiation, the pressure under dew point, the relative humidity in the tertiary low, the wind
  // speed and its height in the secondary range and the time step minutes as the index.

  public double getTemperature() {
    return getPrimaryLow();
  }

  public double getShortWaveRadiation() {
    return windSpeed;
  }

  public double getLongWaveRadiation() {
    return solarRadiation;
  }

  public double getRelativeHumidity() {
    return getTertiaryLow();
  }

  public double getAtmosphericPressure() {
    return dewPoint;
  }

  public WindMeasurement getWindMeasurement() {
    return secondaryRange;
  }

  public int getTimeStepMinutes() {
    return index;
  }
}
