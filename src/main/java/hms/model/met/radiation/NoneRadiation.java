package hms.model.met.radiation;

import hms.model.basin.GridCell2;

/**
 * Implementation of RadiationProcess for model runs that do not
 * compute radiation.
 */
public class NoneRadiation extends RadiationProcess
{

	// OPERATIONS.
	/**
	 * Constructor
	 * @param basin GridCell2
	 */
	public NoneRadiation(GridCell2 basin)
	{
		super(basin);
	}

	/**
	 *
	 * @return RadiationMethod
	 * @see RadiationProcess#getMethod()
	 */
	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.NONE;
	}

	/**
	 * Does nothing.
	 * @param method RadiationBase
	 */
	@Override
	public void apply(RadiationBase method)
	{}
}
