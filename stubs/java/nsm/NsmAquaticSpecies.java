// Stands in for one aquatic species of the nutrient simulation module (plain stand-in).
package nsm;

/**
 * The share of a species that stays dissolved and its settling velocity with each sediment
 * element. The stand-in keeps every species dissolved: share 1 and no settling.
 */
public class NsmAquaticSpecies
{
	private double dissolvedFraction = 1.0;
	private double[] settlingVelocities = new double[0];

	/** Returns the settling velocity with sediment element i. */
	public double a(int i)
	{
		return i < settlingVelocities.length ? settlingVelocities[i] : 0.0;
	}

	/** Returns the share of the species that stays dissolved. */
	public double b()
	{
		return dissolvedFraction;
	}

	void setSediment(int count)
	{
		if (settlingVelocities.length != count)
		{
			settlingVelocities = new double[count];
		}
		dissolvedFraction = 1.0;
	}
}
