package hms.model.met;

public class VaporPressure {

	public static double saturationVaporPressure(double tDegrees) {
	  // compute saturation vapor pressure
	  double t0degree = 0.6108 * Math.exp( ( 17.27 * tDegrees ) / ( tDegrees + 237.3 ) );
	  return t0degree;
	}

	public static double saturationVaporPressureSlope(double tDegree, double latent_heat) {
	  // compute the slope of the saturation vapor pressure at tDegree
	  double slope = latent_heat * VaporPressure.saturationVaporPressure( tDegree ) / Math.pow( tDegree + 237.3, 2.0 );
	  return slope;
	}

	/**
	 * The result is in millibars, which is a different unit from saturationVaporPressure (kPa). p
	 * is also expected in millibars, where the enhancement factor is near 1.
	 */
	public static double surfaceVaporPressure(double ta, double p, WaterSurfaceType surface ) {
	    // compute the surface vapor pressure (in millibars)
		double es = 0;
		switch ( surface ) {
		case ICE_SNOW:
      		// over ice
		    es = 6.1115 * ( 1.0003 + 4.18e-6 * p ) * Math.exp( 22.452 * ta / ( 272.55 + ta ) );
		    break;
		    
		case SUB_ZERO_WATER:
			// over water <= 0C
			es = 6.1121 * ( 1.0007 + 3.46e-6 * p ) * Math.exp( 17.966 * ta / ( 247.15 + ta ) );
			break;
			
		case WATER:
			// over water > 0C
			es = 6.1121 * ( 1.0007 + 3.46e-6 * p ) * Math.exp( 17.502 * ta / ( 240.97 + ta ) );
			break;
		}
	 	return es;
	}
	
	/**
	 * Evaluated in Horner form; at x = 0 it returns the constant 6.107799961.
	 */
	public static double vaporPressurePolynomial(double x) {
		double polynomial = 6.107799961 + x * ( 0.4436518521 + x * ( 0.01428945805
				+ x * ( 0.0002650648471 + x * ( 3.031240936e-06 + x * ( 2.034080948e-08 + x * 6.136820929e-11 ) ) ) ) );
		return polynomial;
	}

}
