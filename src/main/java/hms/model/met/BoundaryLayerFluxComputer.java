package hms.model.met;

import hec.heclib.util.doubleContainer;

/**
 * Computes surface fluxes by iterating friction velocity and the temperature and humidity scales
 * until each changes by less than 0.1 percent, or until 25 passes have run.
 */
public class BoundaryLayerFluxComputer {
	enum IceCode { WINTER_ICE, SUMMER_ICE };
	
	public static FluxResult computeFlux( double _T0, Measurement _Ts, Measurement _Pa, Measurement _U, Measurement _RH, WaterSurfaceType surface ) {
		//
		// Initialize Variables & Constants
		//
		if ( _Ts.getHeight() <= 0.0 )	_Ts.setHeight( 10.0 );		// meters
		// A non-positive measurement height is replaced with 10 m. This changes the caller's
		// Measurement objects, not a local copy.
		if ( _Pa.getHeight() <= 0.0 )	_Pa.setHeight( 10.0 );		// meters
		if ( _U.getHeight()  <= 0.0 )	_U.setHeight( 10.0 );		// meters
		if ( _RH.getHeight() <= 0.0 )	_RH.setHeight( 10.0 );		// meters
	  
		//	  
	  	//  Physical constants
		double z0_ice			= 0.00023;	        // roughness length of ice (m)
		double bld_height		= 600.0;            // planetary boundary layer height (m)
		double roughness_text	= 0.001;		  	// roughness length in meters for rough surfaces
	 
	  	// Other intermediate values
	  	double P      = _Pa.getLow() * 10.0;
	  	double cp_atm = AirProperties.specificHeatOfAir( _Ts.getLow() );
	  	// The potential temperature difference adds the dry adiabatic term g/cp times height. For
	  	// example, 9.81 / 1005.6 * 10 m adds about 0.098 K.
	  	double dT     = _T0 - ( _Ts.getLow() + 9.81 / cp_atm * _Ts.getHeight() );
	  	double T_mean = 0.5 * ( _T0 + _Ts.getLow() );

	  	//
	  	double saturation_vp_temp = VaporPressure.surfaceVaporPressure( _T0,    P, surface );
	  	double surface_vp_temp    = VaporPressure.surfaceVaporPressure( _Ts.getLow(), P, WaterSurfaceType.WATER );
	  	double surface_vp         = surface_vp_temp * ( _RH.getLow() / 100.0 );

	  	//
	  	double q0         = AirProperties.specificHumidity( saturation_vp_temp, P );
	  	double qs         = AirProperties.specificHumidity( surface_vp, P );
	  	double dq         = q0 - qs;
	  	double q_mean     = 0.5 * ( q0 + qs );

	  	//
	  	double Rg = 0.0;
	  	// Only ICE_SNOW gives Rg = 1, so it is the only surface that reaches WINTER_ICE and the
	  	// Charnock-based roughness; every other surface keeps z0 = 0.00023.
	  	if ( surface == WaterSurfaceType.ICE_SNOW )	Rg = 1.0;
	  
	  	//
	  	IceCode IceR = IceCode.WINTER_ICE;
	  	if ( Rg < 0.995 ) IceR = IceCode.SUMMER_ICE;

	  	// Surface properties at the surface temperature
		double z0 = 0.00023;
		double kinematic_viscosity = AirProperties.kinematicViscosity( _T0 );
		double cp_surface = AirProperties.specificHeatOfAir( _T0 );
		double latent_heat = AirProperties.latentHeat( _T0, surface );

	    doubleContainer momentum_z0				= new doubleContainer();
	    doubleContainer heat_z0					= new doubleContainer();
	    doubleContainer momentum_trans_coeff	= new doubleContainer(); // Cd
	    doubleContainer heat_trans_coeff		= new doubleContainer(); // Ch
	    doubleContainer vapor_trans_coeff		= new doubleContainer(); // Ce
		
//  !------------------------------------------------------------------------------
//  U                  !   Mean wind speed [m/s] (input)
		double U = _U.getLow();
		// The wind speed is floored at 0.1 m/s so the friction velocity never reaches zero,
		// because it is a divisor in the scales below.
		if ( U < 0.1 ) U = 0.1;

		int Iter = 0;
	
//  !------------------------------------------------------------------------------
//  !   Friction velocity [m/s] - estimated
	double friction_velocity = U * Math.sqrt( neutralDragCoefficient( _U.getHeight(), z0 ) );

  	if ( IceR.equals(IceCode.WINTER_ICE) ) {
	  //      Ice surface                    !   Use "Charnock" relation for z0.
	  z0 = surfaceRoughness( friction_velocity, kinematic_viscosity ); 
  	}

//    !------------------------------------------------------------------------------
//    !   Roughness Reynolds number
	double rsln = friction_velocity * z0 / kinematic_viscosity;
	  
//    !------------------------------------------------------------------------------
//    !   Roughness lengths for heat and water vapor
	computeRoughnessCoefficients( friction_velocity, z0, rsln, 
	  								momentum_z0, heat_z0 );

  	//------------------------------------------------------------------------------
  	// Estimate heat and water vapor transfer coefficients
  	computeTransferTerms( z0, momentum_z0.value, heat_z0.value, 
  						  0.0, _U.getHeight(), _Ts.getHeight(), _RH.getHeight(), 
  						  momentum_trans_coeff, heat_trans_coeff, vapor_trans_coeff, 
  						  true ); // neutral

  	//------------------------------------------------------------------------------
  	// Estimate friction velocity for the neutral case
  	friction_velocity = U * Math.sqrt( momentum_trans_coeff.value );

  	//------------------------------------------------------------------------------
  	//   Fluxes:  stretch theta and stretch q give sign dependence for wind stress
  	double stretch_theta = -( heat_trans_coeff.value * U * dT  ) / friction_velocity;		// K
  	double stretch_q = - ( vapor_trans_coeff.value * U * dq ) / friction_velocity;		// kg/kg

  	//------------------------------------------------------------------------------
  	// Stability length scale
  	double air_density = effectiveAirDensity( friction_velocity, stretch_theta, stretch_q, T_mean, q_mean );
  
  	//------------------------------------------------------------------------------
  	//                   FLUX LOOP
  	//------------------------------------------------------------------------------
	  
	boolean keep_looping = true;
	boolean neutral = false;
	double fric_ch, fric_cd, corrections;
	double keep_fric_ch, keep_fric_cd, keep_corr;
	double U10N;
   
    // At most 25 iterations run. If the loop hits the cap, the values from the last pass are used
    // without any convergence check.
    while ( keep_looping && ( Iter < 25 ) ) {
    	Iter++;
    	//------------------------------------------------------------------------------
        //                   Keep some values
    	keep_fric_ch = friction_velocity;
    	keep_fric_cd = stretch_theta;
    	keep_corr    = stretch_q;
    	
    	// Stability length scale
      air_density = effectiveAirDensity( friction_velocity, stretch_theta, stretch_q, T_mean, q_mean );
      //------------------------------------------------------------------------------
//      !   Surface roughness
      if ( IceR.equals(IceCode.WINTER_ICE) ) {
        z0 = surfaceRoughness( friction_velocity, kinematic_viscosity ); 
      }
      //------------------------------------------------------------------------------
//      !   Roughness Reynolds number using z0
      rsln = friction_velocity * z0 / kinematic_viscosity;
      //------------------------------------------------------------------------------
//      !   Roughness lengths for heat and water vapor
      computeRoughnessCoefficients( friction_velocity, z0, rsln, 
    		  						momentum_z0, heat_z0 );
      //------------------------------------------------------------------------------
      // Estimate heat and water vapor transfer coefficients
      computeTransferTerms( z0, momentum_z0.value, heat_z0.value, 
    		  				air_density, _U.getHeight(), _Ts.getHeight(), _RH.getHeight(),
    		  				momentum_trans_coeff, heat_trans_coeff, vapor_trans_coeff,
    		  				neutral );
      //------------------------------------------------------------------------------
      // Compute the correction for gustiness
      U10N =stabilityCorrectedWind(U,friction_velocity,bld_height, air_density);
      //------------------------------------------------------------------------------
      // Estimate friction velocity
      friction_velocity = U10N * Math.sqrt( momentum_trans_coeff.value );
      //------------------------------------------------------------------------------
      //   Fluxes:  stretch_theta and stretch_q give sign dependence for wind stress
      stretch_theta = -( heat_trans_coeff.value * U10N * dT  ) / friction_velocity;		// K
      stretch_q = - ( vapor_trans_coeff.value * U10N * dq ) / friction_velocity;		// kg/kg
      //------------------------------------------------------------------------------
      //                   Compute largest relative error
      fric_ch = Math.abs( ( friction_velocity - keep_fric_ch ) / friction_velocity );
      // When stretch_theta or stretch_q is exactly zero, the relative change becomes NaN or
      // infinite. A NaN compares false and so stops counting toward another pass.
      fric_cd = Math.abs( ( stretch_theta - keep_fric_cd ) / stretch_theta );
      corrections = Math.abs( ( stretch_q - keep_corr ) / stretch_q );
      //------------------------------------------------------------------------------
      keep_looping = false;
      if ( fric_ch >= 1.0e-3 ) {
    	  // Only the friction velocity is damped, taking 95 percent of the step, when it has not
    	  // converged; the two scales take their full new values.
    	  friction_velocity = keep_fric_ch + 0.95 * ( friction_velocity - keep_fric_ch );
    	  keep_looping = true;
      }
      
      if ( fric_cd >= 1.0e-3 ) keep_looping = true;
      if ( corrections >= 1.0e-3 ) keep_looping = true;
    }
    
    //------------------------------------------------------------------------------
//    !   Estimate density at the surface
    air_density = AirProperties.airDensity( _T0, P, q0 );
    //------------------------------------------------------------------------------
    
    doubleContainer tau = new doubleContainer();
    doubleContainer H = new doubleContainer();
    doubleContainer E = new doubleContainer();
    doubleContainer ET = new doubleContainer();
    
	// q0 is passed as the humidity, so the sensible heat correction uses surface specific
	// humidity.
	computeFluxCoefficients( friction_velocity, stretch_theta, stretch_q, 
			 	air_density, q0, 
			 	cp_surface, latent_heat, 
			 	tau, H, E, ET );

	FluxResult flux = new FluxResult();
	
	// H goes to sensible and E to latent. The momentum slot carries ET, which getVaporFlux reads,
	// and tau is never stored.
	flux.setSensibleHeatFlux( H.value );
	flux.setLatentHeatFlux ( E.value );
	flux.setMomentumFlux   ( ET.value );
	
	return flux;
	}
	
	//
	// Helper Methods
	
	private static double neutralDragCoefficient( double z, double z0 ) {
		// compute neutral drag coefficient for wind at elevation z
		// with surface roughness z0.

		return Math.pow( Math.log( z / z0 ) / 0.4, -2.0 );
	}

	//------------------------------------------------------------------------------------

	private static double surfaceRoughness( double speed, double kinematic_viscosity ) {
		// estimate sea ice surface roughness as a function of:
		//    1) wind-speed
		//    2) kinematic viscosity

		double ice_roughness = 0.00023 * Math.pow( Math.tanh( 13.0 * speed ), 3.0 );
		double roughness =  charnockRoughness( speed, kinematic_viscosity ) + ice_roughness;
		return roughness;
	}

	//------------------------------------------------------------------------------------

	private static double charnockRoughness( double speed, double kinematic_viscosity ) {
		// estimate surface roughness as a function of
		// friction velocity and kinematic viscosity.

		return 0.135 * ( kinematic_viscosity / speed );
	}

	//------------------------------------------------------------------------------------

	private static void computeRoughnessCoefficients( double friction_velocity, double z0, double rsln, 
			  							doubleContainer momentum_trans_coeff, doubleContainer heat_trans_coeff ) {
		// compute the roughness lengths for heat and water vapor
		// from the roughness Reynolds number

		//   Location of breakpoints among aerodynamic regimes of the roughness Reynolds number.
		double[] rburst = { 0.135, 2.5, 1000.0 };

		// Coefficients of the fitted curves, one row per aerodynamic regime:
		// rsln <= 0.135, 0.135 < rsln <= 2.5, and rsln > 2.5.
		// The column is the power of ln(rsln).
		double[][] coeff_a = { { 1.25, 0.0, 0.0 }, { 0.149, -0.55, 0.0 }, { 0.317, -0.565, -0.183 }, };
		double[][] coeff_b = { { 1.61, 0.0, 0.0 }, { 0.351, -0.628, 0.0 }, { 0.396, -0.512, -0.18 }, };

		// lower limit of the roughness lengths
		double z0_min = 7e-08;

		boolean search = false;
		int j = 0;
		// Finds the first breakpoint that rsln does not exceed. Values above 1000 fall back to the
		// last row, the same row used for rsln between 2.5 and 1000.
		for ( int i = 0; i < rburst.length; i++ ) {
			if ( rsln <= rburst[i] ) {
				j = i;
				search = true;
				break;
			}
		}
		if ( !search )	j = rburst.length - 1;		// Use last (highest Rr) regime

		// momentum
		double lnrsln = Math.log( rsln );
		momentum_trans_coeff.value = z0 * Math.exp( coeff_a[j][0] + coeff_a[j][1] * lnrsln + coeff_a[j][2] * Math.pow( lnrsln, 2.0 ) );
		momentum_trans_coeff.value = Math.max( momentum_trans_coeff.value, z0_min );

		// heat
		heat_trans_coeff.value = z0 * Math.exp( coeff_b[j][0] + coeff_b[j][1] * lnrsln + coeff_b[j][2] * Math.pow( lnrsln, 2.0 ) );
		heat_trans_coeff.value = Math.max( heat_trans_coeff.value, z0_min );
	}

	//------------------------------------------------------------------------------------

	private static void computeTransferTerms( double z0, double momentum_z0, double heat_z0, double obukhov_length, 
											  double speed, double temp, double hum, 
											  doubleContainer momentum_trans_coeff, doubleContainer heat_trans_coeff, 
											  doubleContainer q_trans_coeff, boolean neutral ) {
		// calculation stability functions for the momentum, heat, and moisture
		// transfer coefficients.  given these, we can subsequently estimate the
		// fluxes.  independent functions are used for temperature and moisture
		// transfers.
		
		double psx_obukhov = 0.0;
		double psi_t = 0.0;
		double psi_q = 0.0;

		//-------------------------stability corrections at the measurement heights

		if ( !neutral ) {
		    psx_obukhov = momentumStabilityFunction( speed, obukhov_length );
		    psi_t = heatStabilityFunction( temp, obukhov_length );
		    psi_q = heatStabilityFunction( hum, obukhov_length );
		}
		
		//---------------------------coeff. at the wind height
		momentum_trans_coeff.value = bulkTransferCoefficient( speed, speed, z0, z0, psx_obukhov, psx_obukhov );

		//---------------------------coeff. at the temp height
		heat_trans_coeff.value = bulkTransferCoefficient( speed, temp, z0, momentum_z0, psx_obukhov, psi_t );  // heat

		//---------------------------coeff. at the hum height
		q_trans_coeff.value = bulkTransferCoefficient( speed, hum, z0, heat_z0, psx_obukhov, psi_q );  // vapor
	}

	//------------------------------------------------------------------------------------

	private static double bulkTransferCoefficient( double zz1, double zz2, double z01, double z02, double f1, double f2 ) {
		// Compute the bulk transfer coefficient, either for momentum, for heat
		// transfer, or for moisture transfer, depending on the heights zz
		// and the surface roughness lengths z0.

		return Math.pow( 0.4, 2.0 ) / ( ( Math.log( zz1 / z01 ) - f1 ) * ( Math.log( zz2 / z02 ) - f2 ) );		
	}

	//------------------------------------------------------------------------------------

	private static double momentumStabilityFunction( double z, double obukhov_length ) {
		// compute the stability function for momentum, given the height z
		// and the obukhov length

		double value = 0.0;
		// An obukhov_length of 0 gives infinite zeta, which takes the stable branch.
		double zeta = z / obukhov_length;
		if ( zeta < 0.0 ) {
			// unstable
			double x = Math.pow( 1.0 - 16.0 * zeta, 0.25 );
			value = 2.0 * Math.log( 0.5 * ( 1.0 + x ) ) + Math.log( 0.5 * ( 1.0 + x * x ) ) - 2.0 * Math.atan( x ) + 1.570796;
		} else if ( zeta > 0.0 ) {
			// stable
			double x = Math.pow( 1.0 + zeta, 0.333333 );
			value = -19.5 * ( x - 1.0 ) + 2.17566 * ( 2.0 * Math.log( ( x + 0.66943 ) / 1.66943 ) - Math.log( ( x * x - x * 0.66943 + 0.44813652489999994 ) / 0.77871 ) ) + 7.5367 * ( Math.atan( ( 2.0 * x - 0.66943 ) / 1.15949 ) - 0.85399 );
		} else {
			// neutral
			value = 0;
		}
		return value;
	}

	//--------------------------------------------------------------------------------

	private static double heatStabilityFunction( double z, double obukhov_length ) {
		// Compute the stability function for heat or moisture, given the
		// height z and the obukhov length

		double value = 0.0;
		double zeta = z / obukhov_length;
		
		if ( zeta < 0.0 ) {
			// unstable
			double x = Math.pow( 1.0 - 16.0 * zeta, 0.25 );
			value = 2.0 * ( Math.log( 0.5 * ( 1.0 + x * x ) ) );
		} else if ( zeta > 0.0 ) {
			// stable
			value = -2.5 * Math.log( 1.0 + 3.0 * zeta + zeta * zeta ) + 1.11803 * ( Math.log( ( zeta + 0.38197 ) / ( zeta + 2.61803 ) ) + 1.92485 );
		} else {
			// neutral
			value = 0.0;
		}
		return value;
	}

	//-----------------------------------------------------------------------------------

	private static double effectiveAirDensity( double friction_velocity, double stretch_theta,double stretch_q, double temperature, double hum ) {
		// estimate the stability length scale from the friction velocity and
		// the temperature and humidity scales; 3.924 is 0.4 * 9.81

		double T0 = temperature + 273.15;

		// The returned value is used as the Obukhov length, despite the method name.
		double p0 = T0 * friction_velocity * friction_velocity / 3.9240000000000004 / ( stretch_theta + 0.61 * T0 * stretch_q / ( 1.0 + 0.61 * hum ) );
		return p0;
	}

	//--------------------------------------------------------------------------------------

	private static double stabilityCorrectedWind(double speed, double friction_velocity, 
												 double planetary_boundary_layer_height, 
												 double obukhov_length ) {
		// compute the velocity correction for gustiness.

		double beta = 1.25;
		double velocity_correction = 0.0;
		double deltau = 0.0;

		// When |L| is at least 1000 the wind is returned unchanged. Otherwise an unstable L adds a
		// gustiness term, and a stable or zero L adds 0.5/cosh(speed).
		if ( Math.abs( obukhov_length ) >= 1.0e+3 ) {
			velocity_correction = speed;
		} else if ( obukhov_length < 0.0 ) {
			// unstable conditions
			final double factor = -planetary_boundary_layer_height / ( 0.4 * obukhov_length );
			deltau = beta * ( friction_velocity * Math.pow( factor, 0.333333 ) );
			velocity_correction = Math.sqrt( speed * speed + Math.pow( deltau, 2.0 ) );
		} else {
			// stably-stratified conditions
			deltau = 0.5 / Math.cosh( speed );
			velocity_correction = speed + deltau;
		}
	
		return velocity_correction;
	}

	//------------------------------------------------------------------------------------

	private static void computeFluxCoefficients( double friction_velocity, double stretch_theta, double stretch_q, 
								double air_density, double hum, 
								double cp, double latent_heat, 
								doubleContainer tau, doubleContainer H, doubleContainer E, doubleContainer ET ) {

		//------------------------------------------------------------------------------
//		!  momentum flux = shear stress
		tau.value = air_density * ( friction_velocity * friction_velocity );

		//------------------------------------------------------------------------------
		//   heat flux = sensible heat
		H.value = -air_density * cp * ( 1.0 + 0.85 * hum   ) * friction_velocity * stretch_theta;

		//------------------------------------------------------------------------------
//		!   Evaporation flux = latent heat flux of water vapor
		E.value = -air_density * latent_heat * friction_velocity * stretch_q;

		//------------------------------------------------------------------------------
//		     Evaporation rate from the latent heat flux
		ET.value = E.value / ( latent_heat * 1000.0 );
	}
}
