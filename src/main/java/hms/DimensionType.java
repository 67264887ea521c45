package hms;

/**
 * Enumerated type defines the dimension system for 
 * property attributes, including default English and SI units.
 */
public enum DimensionType
{
	NON_DIMENSIONAL("", "", 1.0),
	/**
	 * The factor multiplies an English value to give SI, e.g. 12 IN * 25.4 = 304.8 MM.
	 */
	LENGTH_SHORT("IN", "MM", 25.4),						// Inch, millimeter
	LENGTH_MEDIUM("FT", "M", 0.3048),					// Foot, meter
	LENGTH_LONG("MI", "KM", 1.609344),					// Mile, kilometer
	AREA_SMALL("FT2", "M2", 0.09290304), 				// Square foot, square meter
	/**
	 * The SI unit is thousands of square meters, e.g. 2 ACRE * 4.04685642 = 8.09 of "1000 M2".
	 */
	AREA_MEDIUM("ACRE", "1000 M2", 4.04685642),			// Acre, 1000 square meters
	AREA_LARGE("MI2", "KM2", 2.589988),					// Square mile, square kilometer
	VOLUME_SMALL("FT3", "M3", 0.028316847),				// Cubic foot, cubic meter
	VOLUME_LARGE("AC-FT", "1000 M3", 1.2335),			// Acre foot, 1000 cubic meters
	VOLUME_PER_AREA("CFS/MI2", "M3/S/KM2", 0.010933196),// Cubic foot / second / square mile, cubic meter / second / square kilometer
	TEMPERATURE("F", "C", 0),							// Fahrenheit, Celsius
	/**
	 * Converts a change, not a reading: a 9 degF change * 5/9 = a 5 degC change.
	 */
	TEMPERATURE_RANGE("degF", "degC", 5.0/9.0),			// Change in degrees Fahrenheit, degrees Celsius
	OTHER_DIMENSION("", "", 0),
	UNDEFINED_DIMENSION("", "", 1.0);					// No dimension                       
                                                                               
	
	private String englishUnits;
	private String siUnits;
	// Conversion factor between English and SI units
	private double conversionFactor;
	
	DimensionType(String e, String s, double c)
	{
		siUnits = s;
		englishUnits = e;
		conversionFactor = c;
	}
	
	/**
	 * Returns the default English units for this 
	 * dimension.
	 * @return Returns String including default English units.
	 */
	public String defaultEnglishUnits() 	
	{
		return englishUnits;
	}

	/**
	 * Returns the default the SI units for this 
	 * dimension.
	 * @return Returns String including default SI units.
	 */
	public String defaultSIUnits() 		
	{
		return siUnits;
	}
	
	/**
	 * Returns the factor that converts English units to the equivalent
	 * value in SI units.
	 * @return Returns double containing the conversion factor.
	 */
	public double factor() 		
	{
		return conversionFactor;
	}
}
