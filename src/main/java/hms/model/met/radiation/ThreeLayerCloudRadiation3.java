package hms.model.met.radiation;

import hms.model.basin.GridCell2;

/**
 * RadiationProcess implementation for Three Layer Cloud Method.
 */
public class ThreeLayerCloudRadiation3 extends RadiationProcess
{
	/**
	 *
	 * @param basin GridCell2
	 */
	public ThreeLayerCloudRadiation3(GridCell2 basin)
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
		return RadiationMethod.THREE_LAYER_CLOUD;
	}

	/**
	 * Does nothing.
	 * @param method RadiationBase
	 */
	@Override
	public void apply(RadiationBase method)
	{}
}
