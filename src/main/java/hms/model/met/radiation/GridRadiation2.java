package hms.model.met.radiation;

import hms.model.basin.GridCell2;

/**
 * RadiationProcess implementation for GRID Method.
 */
public class GridRadiation2 extends RadiationProcess
{
	/**
	 *
	 * @param basin GridCell2
	 */
	public GridRadiation2(GridCell2 basin)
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
		return RadiationMethod.GRID;
	}

	/**
	 * Does nothing.
	 * @param method RadiationBase
	 */
	@Override
	public void apply(RadiationBase method)
	{}
}
