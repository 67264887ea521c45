package hms.model.met;

/**
 * A measured wind speed and the height above ground it was measured at.
 */
public interface WindMeasurement {
	/** The wind speed (m/s). */
	public double getSpeed();

	/** The measurement height (m). */
	public double getHeight();
}
