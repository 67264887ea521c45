package hms.model.met.evapotranspiration;

import hec.heclib.util.HecDouble;

/**
 * The Priestley-Taylor calculator under the name a grid cell's evapotranspiration calls: the
 * lumped method's EvapCalculator, so a cell gives the depth the lumped method gives for the same
 * temperature, radiation, crop coefficient and interval.
 */
class PriestleyTaylorCalc extends EvapCalculator
{
	void setCoefficient(HecDouble value)
	{
		if (value != null && value.isDefined())
		{
			setCoefficient(value.value());
		}
	}

	/**
	 * @param temperatureC air temperature (C)
	 * @param radiation short-wave radiation (W/m2)
	 * @param weight the crop coefficient the depth is scaled by
	 * @param seconds the length of the interval (s)
	 * @return the depth over the interval (mm)
	 */
	double compute(double temperatureC, double radiation, double weight, double seconds)
	{
		return computeEvaporation(temperatureC, radiation, weight, seconds);
	}
}
