package hms.model.met.radiation;

import hms.model.basin.GridCell2;

/**
 * RadiationProcess implementation for GAGE Method.
 */
public class GageRadiation2 extends RadiationProcess
{
	/**
	 *
	 * @param basin GridCell2
	 */
	public GageRadiation2(GridCell2 basin)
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
		return RadiationMethod.GAGE;
	}

	/**
	 * Does nothing.
	 * @param method RadiationBase
	 */
	@Override
	public void apply(RadiationBase method)
	{}
}
