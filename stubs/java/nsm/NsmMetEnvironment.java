// Stands in for the meteorologic environment of the nutrient simulation module (plain stand-in).
package nsm;

/**
 * Holds the weather of one water quality step: its length in days, the air temperature and the
 * wind speed. The kinetics of NsmChannelCell take the step length, and a channel's water
 * temperature is the air temperature; the wind is not read.
 */
public class NsmMetEnvironment
{
	double stepDays;
	double airTemperature;
	private double windSpeed;

	public NsmMetEnvironment()
	{
	}

	/** Sets the step length in days. */
	public void a(double days)
	{
		stepDays = days;
	}

	/** Sets the air temperature. */
	public void b(double temperature)
	{
		airTemperature = temperature;
	}

	/** Sets the wind speed. */
	public void c(double speed)
	{
		windSpeed = speed;
	}
}
