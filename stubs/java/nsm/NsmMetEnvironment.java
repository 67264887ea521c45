// Stands in for the meteorologic environment of the nutrient simulation module (plain stand-in).
package nsm;

/**
 * Holds the weather of one water quality step: its length in days, the air temperature and the
 * wind speed. The stand-in kinetics of NsmChannelCell read none of them.
 */
public class NsmMetEnvironment
{
	private double stepDays;
	private double airTemperature;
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
