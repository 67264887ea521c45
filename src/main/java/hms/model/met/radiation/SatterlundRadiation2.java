package hms.model.met.radiation;

import hms.model.basin.GridCell2;

/**
 * RadiationProcess implementation for Satterlund Method.
 */
public class SatterlundRadiation2 extends RadiationProcess
{

	// CONSTRUCTORS.
	/**
	 *
	 * @param basin GridCell2
	 */
	public SatterlundRadiation2(GridCell2 basin)
	{
		super(basin);
	}

	/**
	 *
	 * @return RadiationMethod
	 */
	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.SATTERLUND;
	}

	/**
	 * Does nothing.
	 * @param method RadiationBase
	 */
	@Override
	public void apply(RadiationBase method)
	{}
}
