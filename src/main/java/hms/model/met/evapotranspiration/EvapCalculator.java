/*
 * Estimates evaporation from air temperature, wind speed, pressure and solar radiation, scaled by
 * a coefficient. The coefficient is 0 until setCoefficient runs, which makes every result 0. A
 * missing temperature, wind or pressure returns the missing sentinel, and temperatures below 0 °C
 * return 0.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.doubleContainer;

import hms.model.met.VaporPressure;

public class EvapCalculator
{
	private static final double[] temperatures =
	{
		0.0, 5.0, 10.0, 15.0, 20.0,
		25.0, 30.0, 35.0, 40.0, 45.0,
		50.0, 55.0, 60.0, 65.0, 70.0
	};
	/**
	 * Each density pairs with the temperature at the same index; both tables have 15 entries,
	 * running from 0 to 70 in steps of 5.
	 */
	private static final double[] waterDensities =
	{
		1000.0, 1000.0, 1000.0, 999.0, 998.0, 997.0, 996.0,
		994.0, 992.0, 990.0, 988.0, 986.0, 983.0, 981.0, 978.0
	};
	private double coefficient;
	/**
	 * Static, so all instances share this one buffer; it is emptied right before each use so it
	 * holds no text from an earlier call.
	 */
	private static StringBuffer messages = new StringBuffer();

	public void setCoefficient(double value)
	{
		this.coefficient = value;
	}
	public double computeEvaporation(double temperatureC, double windSpeedMS, double pressureMB, double solarRadiationWM2)
	{
		if (
				temperatureC == -3.4028234663852886E38 ||
				windSpeedMS == -3.4028234663852886E38 ||
				pressureMB == -3.4028234663852886E38)
		{
			return -3.4028234663852886E38;
		}

		// use only actual temperatures
		if (temperatureC < 0.0)
		{
			return 0.0;
		}

		// Example at 20 °C: factor = 2.5008E06 - 2370 * 20 = 2453400, and skewY = 101730.3 /
		// (2453400 * 0.622) ≈ 0.0667.
		double factor = 2.5008E06 - 2370.0 * temperatureC;
		double skewY = 101730.3 / (factor * 0.622);
		double delta = VaporPressure.saturationVaporPressureSlope(temperatureC, 4099.0);

		doubleContainer density = new doubleContainer();

		if (temperatureC < EvapCalculator.temperatures[0])
		{
			density.value = EvapCalculator.waterDensities[0];
		}
		else
		{
			EvapCalculator.messages.delete(0, EvapCalculator.messages.length());
			libHydro.a.a(temperatures.length, temperatures, EvapCalculator.waterDensities,
				temperatureC, density, EvapCalculator.messages, new int[1]);
		}

		// density is passed as a container so the call above can write its value back for use
		// here.
		double x = 1000.0 * windSpeedMS * solarRadiationWM2 / (factor * density.value);

		double et = this.coefficient * delta * x / (delta + skewY) * pressureMB;

		return et;
	}
}
