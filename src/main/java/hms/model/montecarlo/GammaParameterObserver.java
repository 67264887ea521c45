package hms.model.montecarlo;

import hms.ParameterValue;

/**
 * Listens for changes to gamma distribution parameters.
 * <p>
 * Each distribution parameter is represented by a corresponding method that
 * may be overridden by a derived class.
 */
public class GammaParameterObserver extends DistributionListener2
{

	/**
	 * Parameter "shape" has changed.
	 *
	 * @param shape the parameter for shape.
	 */
	public void onShapeChanged(ParameterValue shape)
	{
	}
	
	/**
	 * Parameter "scale" has changed.
	 *
	 * @param scale the parameter for scale.
	 */
	public void onScaleChanged(ParameterValue scale)
	{
	}
}
