package hms.model.met.evapotranspiration;

import hms.model.met.TemperatureUnits;
import hms.model.met.VaporPressure;
import hms.model.met.WeatherInputs;
import hms.model.met.WindMeasurement;

/**
 * Description:  Handles the calculation of evapotranspiration by the
 *       Penman-Monteith method.
 **/
public class PenmanMonteithCalc
{
  /**
   * Emissivity of the surface, used in the outgoing longwave term.
   */
  private static final double EMISSIVITY = 0.985;


  /**
   * Computes evapotranspiration by the Penman-Monteith procedure using
   * hourly rates of net radiation.
   *
   * @param wi the known weather inputs
   * @return the PM ET estimate scaled to the time step; never negative
   */
  public static double computePenmanMonteith(WeatherInputs wi) {
    double airT = wi.getTemperature();
    double tempK = TemperatureUnits.toKelvin(airT);

    // slope of the saturation vapor pressure curve
    double d = VaporPressure.saturationVaporPressureSlope(airT, 4098.0);

    // incoming radiation converted from W/m**2 to MJ/m**2/day
    double shortWaveRadiation = wi.getShortWaveRadiation() * 0.0864;
    // 1 W/m**2 over 86400 s is 0.0864 MJ/m**2/day.
    double longWaveRadiation = wi.getLongWaveRadiation() * 0.0864;

    // Calculate the outgoing, terrestrial radiation via Stefan-Boltzmann
    double terrestrialLongWaveRadiation = 5.6703728287e-08 * Math.pow(tempK, 4.0)
        * EMISSIVITY * 0.0864;

    // hourly net radiation
    double netRadiation = ((shortWaveRadiation * (1.0 - wi.getAlbedo()))
        - (terrestrialLongWaveRadiation - longWaveRadiation)) / 24.0;

    // soil heat flux: 0.1 of net radiation during day, 0.5 at night
    double soilHeatFlux;
    // Day and night are told apart only by whether incoming shortwave is positive.
    if (shortWaveRadiation > 0.0) { // day
      soilHeatFlux = 0.1 * netRadiation;
    }
    else { // night
      soilHeatFlux = 0.5 * netRadiation;
    }

    // vpSat saturation vapor pressure
    double vpSat = VaporPressure.saturationVaporPressure(airT);
    // vpAct actual vapor pressure
    double vpAct = vpSat * wi.getRelativeHumidity() / 100.0;

    // Pa atmospheric pressure
    double presA = wi.getAtmosphericPressure();

    double windSpeed = windSpeedAtTwoMeters(wi.getWindMeasurement());

    // g psychometric constant
    double g = 0.000665 * presA;

    // The 37.0 / tempK form is the hourly version of the equation; for example, T = 293.15 K gives
    // 37/293.15 ≈ 0.126.
    double rval = (0.408 * d * (netRadiation - soilHeatFlux)
        + g * 37.0 / tempK * windSpeed * (vpSat - vpAct))
        / (d + g * (1.0 + 0.34 * windSpeed));

    // scale the hourly rate to the time step
    return Math.max(0.0, rval * (wi.getTimeStepMinutes() / 60.0));
  }


  /**
   * Adjusts a measured wind speed to its equivalent at a height of 2 m.
   *
   * @param wind the measured wind speed and measurement height
   * @return the wind speed at 2 m
   */
  private static double windSpeedAtTwoMeters(WindMeasurement wind) {
    // Logarithmic wind profile; for example, a height of 10 m gives 4.87/ln(672.58) ≈ 0.748 of the
    // measured speed.
    return wind.getSpeed() * 4.87 / Math.log(67.8 * wind.getHeight() - 5.42);
  }


}
