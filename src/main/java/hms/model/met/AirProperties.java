/*
 * Static formulas for air and moisture properties, taking temperatures in degrees Celsius. Several
 * of them call VaporPressure.surfaceVaporPressure, so the WaterSurfaceType argument chooses the
 * ice or water curve behind the saturation and humidity results. No state is shared between calls.
 */
package hms.model.met;

public class AirProperties {
  
  public static double toKelvin( double tempC ) {
    return tempC + 273.15;
  }
  
  /**
   * Gives the vapor pressure at the dew point as a percentage of the saturation pressure at the
   * air temperature. A dew point equal to the temperature gives exactly 100.
   */
  public static double percentSaturation( double temperature, double dewPoint,
                                            double pressure, WaterSurfaceType surface ) {
    double saturation = VaporPressure.surfaceVaporPressure( temperature, pressure, surface );
    double vapor      = VaporPressure.surfaceVaporPressure( dewPoint   , pressure, surface );
    
    return 100.0 * ( vapor / saturation );
  }

  /**
   * The final factor of 100 turns a millibar pressure into pascals. The 1 + 0.608 q term lowers
   * the density as specific humidity rises.
   */
  public static double airDensity( double temperature, double pressure, double spec_hum ) {
    // molar mass of dry air over the gas constant, corrected for humidity
    return 0.0289644 * pressure / ( 8.31444 * ( temperature + 273.15 ) * ( 1.0 + 0.608 * spec_hum ) ) * 100.0;
  }
  
  public static double specificHumidity( double vapor_pressure, double pressure ) {
    // Example: a ratio of 0.01 gives 0.00622 / 0.99622, which is about 0.00624.
    double ratio = vapor_pressure / pressure;
    return 0.622 * ratio / ( 1.0 - 0.378 * ratio );
  }
  
  public static double latentHeat( double temperature, WaterSurfaceType surface ) {
    // SUB_ZERO_WATER is still liquid water, so it uses the latent heat of vaporization. A 0 latent
    // heat would divide to infinity in the ET calculation.
    double heat = 0.0;
    
    // Switching on a null surface throws NullPointerException.
    switch ( surface ) {
    case ICE_SNOW :
      heat = latentHeatOfSublimation( temperature );
      break;

    case SUB_ZERO_WATER :
    case WATER :
      heat = latentHeatOfVaporization( temperature );
      break;
    } 
    return heat; 
  }

  public static double latentHeatOfVaporization( double temperature ) {
    // Linear in temperature: 0 gives 2.5e6, and 20 gives 2.4545e6.
    return ( 25.000 - 0.02274 * temperature ) * 100000.0;
  }
  
  public static double latentHeatOfSublimation( double temperature ) {
    return ( 28.340 - 0.00149000 * temperature ) * 100000.0;
  }

  public static double kinematicViscosity( double temperature ) {
    // units in m^2/s
    return 0.00001326 * ( 1.0 + temperature * ( 0.006542 + temperature * ( 0.000008301 - 0.000000004840 * temperature ) ) );
  }
  
  public static double specificHeatOfAir( double temperature ) {
    return 1005.60 + temperature * ( 0.017211 + 0.000392 * temperature );
  }
  
  public static double mixingRatio( double temperature, double pressure, double relativeHumidity, WaterSurfaceType surface ) {
    // e is the actual vapor pressure: the saturation pressure scaled by a relative humidity given
    // in percent.
    double e	= relativeHumidity * VaporPressure.surfaceVaporPressure( temperature, pressure, surface ) / 100.0;
    return 0.622 * ( e / pressure ) / ( 1.0 - e / pressure );
  }
  
  public static double relativeHumidityFromMixingRatio( double temperature, double pressure, double mixingRatio, WaterSurfaceType surface ) {
    // Inverts mixingRatio: p·w/(w+0.622) recovers the vapor pressure, and dividing by saturation
    // gives a percentage. Supersaturated inputs are capped at 100.
    return Math.min( 100.0 * ( pressure * ( mixingRatio / ( mixingRatio + 0.622 ) ) ) / VaporPressure.surfaceVaporPressure( temperature, pressure, surface ), 100.0 );
  }

  /**
   * The lapse rate is divided by 1000 before use, so it is taken per 1000 elevation units.
   * Example: 1000 at 15 degrees, lapse 6.5 and a rise of 1000 gives tocon ≈ 0.02256 and exponent ≈
   * -5.259, so the result is about 889.
   */
  public static double pressureAtElevation(double average_pressure, double average_elev, double new_elev, double temperature, double lapse_rate ) {
    final double r_dryair = 287.0;
    final double zdif = new_elev - average_elev;
    final double tocon = lapse_rate / 1000.0 * zdif / ( temperature + 273.15 );
    return average_pressure * Math.pow( 1.0 + tocon, -9.81 / ( r_dryair * lapse_rate/1000.0 ) );
  }    
  
}
