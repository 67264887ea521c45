package hms.model.met.evapotranspiration;

import hec.heclib.util.HecDouble;

/**
 * Priestley-Taylor potential evapotranspiration:
 * ET = a * D / (D + g) * Rn / L, where a is the Priestley-Taylor coefficient, D the slope of the
 * saturation vapor pressure curve, g the psychrometric constant, Rn the net radiation and L the
 * latent heat of vaporization. The result is in mm per hour.
 */
class PriestleyTaylorCalc
{
	private static final double UNDEFINED = -3.4028234663852886E38;
	private double coefficient = 1.26;

	void setCoefficient(HecDouble value)
	{
		if (value != null && value.isDefined())
		{
			this.coefficient = value.value();
		}
	}

	void setCoefficient(double value)
	{
		this.coefficient = value;
	}

	/**
	 * @param temperatureC air temperature (C)
	 * @param radiation net radiation (W/m2)
	 * @param weight factor the rate is scaled by; zero or less leaves it unscaled
	 * @param pressureKpa air pressure (kPa); zero or less means standard sea-level pressure
	 * @return the rate (mm/hr), zero when the radiation is not positive, undefined when an input is
	 */
	double compute(double temperatureC, double radiation, double weight, double pressureKpa)
	{
		if (temperatureC == UNDEFINED || radiation == UNDEFINED)
		{
			return UNDEFINED;
		}
		if (radiation <= 0.0)
		{
			return 0.0;
		}
		double pressure = pressureKpa > 0.0 ? pressureKpa : 101.3;
		double es = 0.6108 * Math.exp(17.27 * temperatureC / (temperatureC + 237.3));
		double slope = 4098.0 * es / ((temperatureC + 237.3) * (temperatureC + 237.3));
		double gamma = 0.000665 * pressure;
		double latent = 2.501 - 0.002361 * temperatureC;	// MJ/kg
		double energy = radiation * 0.0036;				// MJ/m2 per hour
		double rate = this.coefficient * slope / (slope + gamma) * energy / latent;
		if (weight > 0.0)
		{
			rate *= weight;
		}
		return rate;
	}
}
