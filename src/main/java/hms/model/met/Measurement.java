package hms.model.met;

public class Measurement implements WindMeasurement {
  private double low;
  private double high;

  // Constructors
  public Measurement(double lo, double hi) {
    low = lo;
    high = hi;
  }
  /**
   * Both bounds start at -Float.MAX_VALUE, the same unset marker MetRecord uses for albedo.
   */
  public Measurement() {
    low = -3.4028234663852886e+38;
    high = -3.4028234663852886e+38;
  }
  // get method
  public double getHigh() {
    return high;
  }
  public double getLow() {
    return low;
  }
  // set method
  public void setHigh(double d) {
    high = d;
  }
  public void setLow(double d) {
    low = d;
  }

  /** As a wind measurement the low value is the speed. */
  public double getSpeed() {
    return low;
  }
  /** As a wind measurement the high value is the height. */
  public double getHeight() {
    return high;
  }

	/** The same as setHigh. */
	public void setHeight(double p0) {
		setHigh(p0);
	}
}
