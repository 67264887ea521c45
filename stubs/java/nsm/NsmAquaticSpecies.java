// Stands in for one aquatic species of the nutrient simulation module (plain stand-in).
package nsm;

/**
 * The share of a species that stays dissolved and the share sorbed onto each sediment element,
 * which settles as that element settles (NsmChannelCell computes them).
 */
public class NsmAquaticSpecies
{
	private double dissolvedFraction = 1.0;
	private double[] sorbedFractions = new double[0];

	/** Returns the share of the species sorbed onto sediment element i. */
	public double a(int i)
	{
		return i < sorbedFractions.length ? sorbedFractions[i] : 0.0;
	}

	/** Returns the share of the species that stays dissolved. */
	public double b()
	{
		return dissolvedFraction;
	}

	/**
	 * Shares the species out by linear sorption: with sorption coefficient kd (m3/kg) and element
	 * i's sorbing concentration c(i) (mg/l, so kd c(i) / 1000 is the sorbed to dissolved ratio),
	 * the dissolved share is 1 / (1 + sum kd c / 1000) and element i holds kd c(i) / 1000 of it.
	 */
	void setSediment(double kd, NsmSedimentEnvironment sediment)
	{
		int count = sediment.getCount();
		if (sorbedFractions.length != count)
		{
			sorbedFractions = new double[count];
		}
		double total = 1.0;
		for (int i = 0; i < count; ++i)
		{
			sorbedFractions[i] = Math.max(0.0, kd * sediment.sorbing(i) / 1000.0);
			total += sorbedFractions[i];
		}
		for (int i = 0; i < count; ++i)
		{
			sorbedFractions[i] /= total;
		}
		dissolvedFraction = 1.0 / total;
	}
}
