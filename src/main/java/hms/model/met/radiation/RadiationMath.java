package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.met.VaporPressure;

import org.python.modules.math;

/**
 * Static FAO-56 radiation equations; results are in W/m2, angles in radians.
 */
public class RadiationMath
{
	/**
	* Calculates long-wave radiation emitted by the atmosphere according to
	* the Stefan-Boltzmann law:
	*
	*                    Rs = e * sigma * Ta^4
	*
	*          Rs = Emitted long-wave radiation
	*           e = Emissivity, 0.985
	*       sigma = Stefan-Boltzmann constant
	*                                   = 5.6703728287e-8 W/m2/K4
	*          Ta = Air temperature in K degrees (273.15 + deg_c)
	*/
	protected static double longWaveEmission( RadiationInputs inputs )
	{
		// Degrees Celsius to kelvin; e.g. 20 C gives 293.15 K.
		double a = inputs.getAirTemperature() + 273.15;
		double sb = 0.985;
		
		// Emissivity times the Stefan-Boltzmann constant
		return 5.5853172362694994e-08 * Math.pow( a, 4.0 );
	}
	
	/**
	* Calculates net long-wave radiation.
	*
	*   Rnl = sigma * Ta^4 * (0.34 - 0.14 * sqrt(e[a])) * (1.35 * Rs / Rso - 0.35)
	*
	*             Rnl = Net outgoing long-wave radiation
	*           sigma = Stefan-Boltzmann constant (5.6703728287e-8 W/m2/K4)
	*              Ta = Air temperature in K
	*        Rs / Rso = Relative shortwave radiation, limited to <= 1.0
	*            e[a] = Actual vapor pressure
	*/
	protected static double netLongWaveRadiation(
		HecTime t, 
		int minutesPerInterval, 
		RadiationInputs inputs )
	{
		double Ta = inputs.getAirTemperature() + 273.15;
		double ea = actualVapourPressure( inputs );
		// Rs/Rso starts from the albedo value, used whenever the ratio from measured data does not
		// apply.
		double RsRso = inputs.getAlbedo();
		
		// compute ratio of measured to clear sky when both the clear sky
		// and the measured short-wave values are greater than zero
		double Rso = clearSkyShortWave( t, minutesPerInterval, inputs );
		if( Rso > 0 )
		{
			double Rs = inputs.getMeasuredShortWave();
			if( Rs > 0 )
			{
				// Calculate factor to represent how much to use albedo and how
				// much to use measured ratio as upper limit
				int min = t.minutesSinceMidnight();
				int sunrise = sunriseMinutes( t, 0, inputs );
				int solarNoon = solarNoonMinutes( t, 0, inputs );
				
				// Between sunrise + 120 and sunrise + 240 minutes, blend
				// albedo and measured ratio
				if( min > sunrise + 120 && min <= sunrise + 240 )
				{
					// 120 minutes of data transition
					double transitionMinutes = 120.0;
					
					// Determine percentage to use albedo.  Remaining 
					// percentage is from measured shortwave.
					double percentAlbedo = 
						( sunrise + 240 - min ) / transitionMinutes;
					
					// Constrain the ratio of clear sky to not less than the 
					// lower limit specified by FAO
					Rs = Math.min( 
						Math.max( Rs / Rso, 0.301 ), // lower limit
						1.0 ); // max of 1 to force high Rs
					
					// set Rs / Rso to be between albedo and measured short-wave
					RsRso = RsRso * percentAlbedo 
						+ ( 1.0 - percentAlbedo ) * Rs;
				}
				
				// Afterwards use the ratio obtained from data, until 120
				// minutes before the time given by solarNoonMinutes
				else if( min > sunrise + 240 && min <= solarNoon - 120 )
				{
					// Constrain the ratio of clear sky to not less than the 
					// lower limit specified by FAO
					RsRso = Math.min( 
						Math.max( Rs / Rso, 0.301 ), // lower limit
						1.0 ); // max of 1 to force high Rs
					
					// Kept on the inputs only in this window; the blend window does not store it.
					inputs.setAlbedo( RsRso );
				}
			}
		}
		
		// The ratio bounds of 0.301 and 1.0 keep the cloud factor 1.35*r-0.35 between about 0.056
		// and 1.0.
		double Rnl = ( 0.34 - 0.14 * Math.sqrt( ea ) ) 
			* ( 1.35 * RsRso - 0.35 );
		return 5.6703728287e-08 * Math.pow( Ta, 4.0 ) * Rnl;
	}
	
	/**
	 * Computes extraterrestrial radiation (W/m2).  Used in both short-wave
	 * and long-wave radiation calculations.
	 * @param t Time of the interval during which the radiation is being
	 *   averaged.
	 * @param minutesPerInterval Time interval of the period (minutes)
	 * @param inputs <code>RadiationInputs</code> object used to derive
	 *   parameters for computation.
	 * @return Extraterrestrial radiation.
	 */
	private static double extraterrestrialRadiation( 
		HecTime t, 
		int minutesPerInterval, 
		RadiationInputs inputs )
	{
		// Use middle of averaging interval.
		HecTime time = new HecTime( t );
		// Integer division; 15 minutes back for a 30-minute interval moves t to the interval
		// midpoint.
		time.subtractMinutes( minutesPerInterval / 2 );
		
		int fdoy = time.dayOfYear(); // current day of year
		
		double minutes = time.minutesSinceMidnight();
		
		double t1 = hourAngle( fdoy, minutes / 60.0, inputs );
		double hs = sunsetHourAngle( fdoy, inputs );
		double deltaRad = solarDeclination( fdoy );
		double invDist = inverseRelativeDistance( fdoy );
		double lat = inputs.getLatitude();
		
		double dayRatio = ( (double)minutesPerInterval ) / 60.0;
		double sumG = 0.0;
		// Intervals of up to an hour integrate over hour angles; longer intervals use the daily
		// form.
		if( minutesPerInterval <= 60 )
		{
			// Hour angles at the beginning and end of the interval
			double t2a = t1 - Math.PI * dayRatio / 24.0;
			double t2b = t1 + Math.PI * dayRatio / 24.0;
			
			// Zero outside the sunset-to-sunrise hour angles, so night intervals give no
			// radiation.
			if( -hs <= t1 && t1 <= hs )
			{
				sumG = 720.0 / ( Math.PI * dayRatio ) 
					* 0.082 
					* invDist
					* ( ( t2b - t2a ) * Math.sin( lat ) 
						* Math.sin( deltaRad ) 
						+ Math.cos( lat ) * Math.cos( deltaRad ) 
						* ( Math.sin( t2b ) - math.sin( t2a ) ) )
					* 277.77777778; // convert MJ/m2/hr to W/m2
			}
		}
		else
		{
			// 37.586 = 24*60/pi x 0.082, the daily FAO constant.
			sumG = 37.586031360582006 * invDist 
				* ( hs * Math.sin( lat ) * Math.sin( deltaRad ) 
					+ Math.cos( lat ) * Math.cos( deltaRad ) * Math.sin( hs ) )
				* 11.57407407; // convert MJ/m2/day to W/m2
		}
		
		return sumG;
	}
	
	/**
	 * Calculates clear-sky solar radiation.
	 * @param t <code>HecTime</code> object representing the time of the
	 *   interval during which the radiation is being averaged.
	 * @param minutesPerInterval Minutes per interval, or 1440 for daily
	 * @param inputs <code>RadiationInputs</code> object used to derive
	 *   parameters for computation.
	 */
	protected static double clearSkyRadiation( 
		HecTime t, 
		int minutesPerInterval, 
		RadiationInputs inputs )
	{
		double ra = extraterrestrialRadiation( t, 
			minutesPerInterval, 
			inputs );
		
		HecTime time = new HecTime( t );
		time.subtractMinutes( minutesPerInterval / 2 );
		int fdoy = time.dayOfYear(); // current day of year
		double s = sunsetHourAngle( fdoy, inputs );
		double dfrac = daylightFraction( s, inputs );
		
		double rso = ( inputs.getAngstromA() + inputs.getAngstromB() * dfrac ) * ra;
		
		return rso;
	}
	
	
	/**
	 * Calculates clear-sky solar radiation for use in calculating net
	 * long-wave radiation.
 	 * @param t <code>HecTime</code> object representing the time of the
	 *   interval for which the radiation is to be computed.
	 * @param minutesPerInterval Minutes per interval, or 1440 for daily
	 * @param inputs <code>RadiationInputs</code> object used to derive
	 *   parameters for computation.
	 */
	private static double clearSkyShortWave( 
		HecTime t, 
		int minutesPerInterval, 
		RadiationInputs inputs )
	{
		double ra = extraterrestrialRadiation( t, 
			minutesPerInterval, 
			inputs );
		
		// FAO clear-sky factor: 0.75 plus 2e-5 per meter; e.g. 1000 m gives 0.77.
		double rso = ( 0.75 + ( 2.0e-5 ) * inputs.getElevation() ) * ra;
		
		return rso;
	}
	
	/**
	 * Computes the solar hour angle in radians.
	 * @param fdoy Day of year
	 * @param time Time of day in hours
	 * @param inputs <code>RadiationInputs</code> object used to derive
	 *   parameters for computation.
	 */
	private static double hourAngle( int fdoy, 
		double time, 
		RadiationInputs inputs )
	{
		double longitude = inputs.getLongitude();
		double zoneMeridian = inputs.getTimeZoneMeridian();
		
		// Seasonal angle for the equation of time, as used in the sunrise and noon helpers.
		double gamma = ( 6.283185307179586 * ( fdoy - 81.0 ) ) 
			/ 364.0;
		
		// 0.2618 = pi/12 radians per hour; 0.06667 hours per degree is 4 minutes per degree of
		// longitude.
		double w = 0.2617993877991494 * ( time 
			+ 0.06667 * ( longitude - zoneMeridian ) 
			+ ( 0.1645 * Math.sin( 2 * gamma ) 
					- 0.1255 * Math.cos( gamma ) 
					- 0.025 * Math.sin( gamma ) ) 
				- 12.0 ); // radians
		
		return w;
	}
	
	/**
	 * Computes the sunset hour angle in radians.
	 */
	private static double sunsetHourAngle( int fdoy, RadiationInputs inputs )
	{
		double phi = inputs.getLatitude();
		double deltaRad = solarDeclination( fdoy );
		// Gives NaN when |tan(phi)*tan(delta)| exceeds 1, as in polar day or night.
		double sunsetHourAngle = Math.acos( 
			-Math.tan( phi ) * Math.tan( deltaRad ) );
		
		return sunsetHourAngle;
	}
	
	private static int solarNoonMinutes(
		HecTime time, 
		int minutesPerInterval, 
		RadiationInputs inputs )
	{
		int solarNoon = 720;
		
		int fdoy = time.dayOfYear();
		double gamma = ( 6.283185307179586 * ( fdoy - 81.0 ) ) 
			/ 364.0;
		
		double parenCoef = ( 0.1645 * Math.sin( 2 * gamma ) 
			- 0.1255 * Math.cos( gamma ) 
			- 0.0250 * Math.sin( gamma ) );
		
		// 3.819718634205488 = 12 / PI converts radians to hours
		solarNoon = (int)Math.round( 
			( 3.819718634205488 * ( sunsetHourAngle( fdoy, inputs ) 
					- minutesPerInterval / 60.0 * 0.2617993877991494 )
				+ 12.0 
				- parenCoef
				- 0.06667 * ( inputs.getLongitude() - inputs.getTimeZoneMeridian() ) 
			) * 60.0 );
		
		return solarNoon;
	}
	
	private static int sunriseMinutes(
		HecTime time, 
		int minutesPerInterval, 
		RadiationInputs inputs )
	{
		int sunrise = 240;
		int fdoy = time.dayOfYear();
		double gamma = ( 6.283185307179586 * ( fdoy - 81.0 ) ) 
			/ 364.0;
		
		double parenCoef = ( 0.1645 * Math.sin( 2 * gamma ) 
			- 0.1255 * Math.cos( gamma ) 
			- 0.0250 * Math.sin( gamma ) );
		
		// 3.819718634205488 = 12 / PI converts radians to hours
		sunrise = (int)Math.round( 
			( 3.819718634205488 * ( -sunsetHourAngle( fdoy, inputs ) 
					+ minutesPerInterval / 60.0 * 0.2617993877991494 )
				+ 12.0 
				- parenCoef
				- 0.06667 * ( inputs.getLongitude() - inputs.getTimeZoneMeridian() ) 
			) * 60.0 );
		
		return sunrise;
	}
	
	/**
	 * Computes the solar declination in radians.
	 */
	private static double solarDeclination( int dayOfYear )
	{
		return ( 0.409 
			* ( Math.sin( 6.283185307179586 * dayOfYear 
				/ 365.0 - 1.39 ) ) );
	}
	
	/**
	 * Computes the inverse relative Earth-Sun distance (dimensionless).
	 */
	private static double inverseRelativeDistance( int dayOfYear )
	{
		return ( 1.0 + 0.033 * Math.cos( 6.283185307179586 
			* dayOfYear / 365.0 ) );
	}
	
	/**
	 * Converts value of angle in radians to value in hours.  Angle
	 * should be equal to or between +/- PI
	 * @param rad <code>double</code> containing angle in radians
	 * @return <code>double</code> containing angle in hours
	 */
	private static double radiansToHours( double rad )
	{
		// 24/pi gives the day length in hours for a sunset angle; e.g. pi/2 gives 12 hours.
		return ( ( 24.0 * rad / Math.PI ) );
	}
	
	/**
	 * Computes the ratio of sunshine hours to potential daylight hours,
	 * limited to 1.0.
	 * @param n Sunset hour angle in radians
	 */
	private static double daylightFraction( 
		double n, 
		RadiationInputs inputs )
	{
		// convert n from radians to hours
		n = radiansToHours( n );
		
		double s = 0.0;
		// Zero or negative daylight (or NaN) gives a fraction of 0.
		if( n > 0 )
		{
			s = Math.min( 1, inputs.getSunshineHours() / n );
		}
		
		return s;
	}
	
	/**
	 * Determines actual vapor pressure used for FAO radiation
	 * equations.  Depending on input data, this can be based on dew
	 * point temperature or relative humidity.
	 * @param inputs <code>RadiationInputs</code> object used to derive
	 *   parameters for computation.
	 */
	private static double actualVapourPressure( RadiationInputs inputs )
	{
		// Remains the missing marker if the vapor pressure type is neither case.
		double ea = -3.4028234663852886E38;
		
		switch( inputs.getVaporPressureCalculationType() )
		{
			case DEW_POINT:
				ea = VaporPressure.saturationVaporPressure( 
					inputs.getDewPoint() );
				break;
			case RELATIVE_HUMIDITY:
				// Humidity is in percent; e.g. 50 gives half the saturation pressure at air
				// temperature.
				ea = inputs.getRelativeHumidity() / 100.0 
					* VaporPressure.saturationVaporPressure( 
						inputs.getAirTemperature()
					);
				break;
		}
		
		return ea;
	}
}
