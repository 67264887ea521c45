/*
 * Constants for meteorologic component kinds, each identified only by an integer ordinal. Equality
 * and hashing compare the ordinal alone, so any instance equals the constant with the same number,
 * including one built with the public constructor. toString maps an ordinal to a display label by
 * testing the constants one after another.
 */
package hms.model.met;

/**********************************************************************************
 * 
 * The <code>MetComponentType</code> object provides a convenient means of specifying
 *  the type of meteorologic component.
 * 
 */

public class MetComponentType {

	/**
	 * Counter used by the constant initializers. Static fields initialize in textual order, so the
	 * constants below get ordinals 0 through 23 in declaration order, and nextOrdinal ends at 24.
	 * The constructor does not advance it.
	 */
	private static int    nextOrdinal                                = 0;

	/**
	 * frequencyPrecipitation is ordinal 0. Inserting a constant anywhere shifts every later
	 * ordinal, which changes the label and the equality that each of those numbers maps to.
	 */
	public static final   MetComponentType frequencyPrecipitation                 = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType standardProjectStormPrecipitation      = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType weightedGagesPrecipitation             = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType inverseDistancePrecipitation           = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType specifiedAveragePrecipitation          = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType griddedSubbasinPrecipitation           = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType unlistedPrecipitation                  = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType unknownPrecipitation                   = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType scsStormPrecipitation                  = new MetComponentType( nextOrdinal++ );

	/**
	 * monthlyEvaporationZone takes ordinal 9.
	 */
	public static final   MetComponentType monthlyEvaporationZone                 = new MetComponentType( nextOrdinal++ );

	/**
	 * The snow types take ordinals 10 to 14.
	 */
	public static final   MetComponentType unknownSnow                            = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType energyBudgetSnow                       = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType griddedEnergyBudgetSnow                = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType temperatureIndexSnow                   = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType griddedTemperatureIndexSnow            = new MetComponentType( nextOrdinal++ );

	/**
	 * The evapotranspiration types take ordinals 15 to 21, and unlistedComponent takes 22.
	 */
	public static final   MetComponentType unknownEvapotranspiration              = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType monthlyEvapotranspiration              = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType priestleyTaylorEvapotranspiration      = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType griddedPriestleyTaylorEvapotranspiration = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType penmanMonteithEvapotranspiration       = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType griddedPenmanMonteithEvapotranspiration = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType unlistedEvapotranspiration             = new MetComponentType( nextOrdinal++ );
	public static final   MetComponentType unlistedComponent                      = new MetComponentType( nextOrdinal++ );
	/**
	 * hmr52Precipitation, the last constant, is ordinal 23.
	 */
	public static final   MetComponentType hmr52Precipitation                     = new MetComponentType( nextOrdinal++ );

	private int     ordinal;

	/**
	 * Public, so callers can build a type from any int: new MetComponentType(11) equals
	 * energyBudgetSnow. Ordinals outside 0 to 23 match no constant.
	 */
	public MetComponentType( int ordinal ) {
		super();
		this.ordinal = ordinal;
	}

	@Override
	public boolean equals( Object o ) {
		if ( o == null ) {
			return false;
		} else {
			// For an object that is not a MetComponentType, the cast throws. The fallback
			// Object.equals then compares identity, which cannot hold for an object of another
			// class, so the result is false.
			try {
				MetComponentType type = ( MetComponentType )o;
				// Only ordinals are compared, so a subclass instance with the same ordinal is
				// equal as well.
				if ( ordinal != type.ordinal ) {
					return false;
				} else {
					return true;
				}
			} catch( ClassCastException e) {
				return super.equals( o);
			}
		}
	}

	@Override
	public int hashCode() {
		// Equal ordinals give equal hashes, which keeps hashing consistent with equals.
		return ordinal;
	}

	@Override
	public String toString() {
		// This default label is kept whenever no branch below matches.
		String string = new String( "Unspecified Meteorologic Component" );
		
		// Met Types
		if ( frequencyPrecipitation.equals( this ) ) {
			string =  new String( "Frequency-Based Precipitation" );
		} else if ( griddedSubbasinPrecipitation.equals( this ) ) {
			string =  new String( "Gridded Subbasin Precipitation" );
		} else if ( inverseDistancePrecipitation.equals( this ) ) {
			string =  new String( "Inverse Distance Precipitation" );
		} else if ( monthlyEvapotranspiration.equals( this ) ) {
			string =  new String( "Monthly Evapotranspiration" );
		} else if ( monthlyEvaporationZone.equals( this ) ) {
			string =  new String( "Monthly Evaporation Zone" );
		} else if ( priestleyTaylorEvapotranspiration.equals( this ) ) {
			string =  new String( "Priestley Taylor Evapotranspiration" );
		} else if ( griddedPriestleyTaylorEvapotranspiration.equals( this ) ) {
			string =  new String( "Gridded Priestley Taylor Evapotranspiration" );
		} else if ( penmanMonteithEvapotranspiration.equals( this ) ) {
			string =  new String( "Penman Monteith Evapotranspiration" );
		} else if ( griddedPenmanMonteithEvapotranspiration.equals( this ) ) {
			string =  new String( "Gridded Penman Monteith Evapotranspiration" );
		} else if ( scsStormPrecipitation.equals( this ) ) {
			string =  new String( "SCS Storm Precipitation" );
		} else if ( specifiedAveragePrecipitation.equals( this ) ) {
			string =  new String( "Specified Average Precipitation" );
		} else if ( standardProjectStormPrecipitation.equals( this ) ) {
			string =  new String( "Standard Project Storm Precipitation" );
		} else if ( energyBudgetSnow.equals( this ) ) {
			string =  new String( "Energy Budget Snow" );
		} else if ( griddedEnergyBudgetSnow.equals( this ) ) {
			string =  new String( "Gridded Energy Budget Snow" );
		} else if ( temperatureIndexSnow.equals( this ) ) {
			string =  new String( "Temperature Index Snow" );
		} else if ( griddedTemperatureIndexSnow.equals( this ) ) {
			string =  new String( "Gridded Temperature Index Snow" );
		} else if ( unknownEvapotranspiration.equals( this ) ) {
			string =  new String( "Unknown Evapotranspiration" );
		} else if ( unknownPrecipitation.equals( this ) ) {
			string =  new String( "Unknown Precipitation" );
		} else if ( unknownSnow.equals( this ) ) {
			string =  new String( "Unknown Snow" );
		} else if ( weightedGagesPrecipitation.equals( this ) ) {
			string =  new String( "Weighted Gages Precipitation" );
		} else if ( hmr52Precipitation.equals( this ) ) {
			string =  new String( "HMR52 Precipitation" );
		}
		return string;
	}

}
