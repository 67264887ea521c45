// Stands in for the sediment environment of the nutrient simulation module (plain stand-in).
package nsm;

/**
 * One entry per sediment element: whether the element is cohesive and its concentration in the
 * water column for the current step.
 */
public class NsmSedimentEnvironment
{
	private final boolean[] cohesive;
	private final double[] concentrations;

	public NsmSedimentEnvironment(int count)
	{
		cohesive = new boolean[count];
		concentrations = new double[count];
	}

	/** Marks element i as cohesive or not. */
	public void a(int i, boolean isCohesive)
	{
		cohesive[i] = isCohesive;
	}

	/** Marks element i as cohesive or not. */
	public void setCohesive(int i, boolean isCohesive)
	{
		cohesive[i] = isCohesive;
	}

	/** Sets the concentration of element i. */
	public void a(int i, double concentration)
	{
		concentrations[i] = concentration;
	}

	public int getCount()
	{
		return cohesive.length;
	}

	/** Returns the concentration (mg/l) of element i that sorbs: 0 for an element not cohesive. */
	double sorbing(int i)
	{
		return cohesive[i] ? concentrations[i] : 0.0;
	}
}
