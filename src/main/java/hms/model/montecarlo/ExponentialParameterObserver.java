package hms.model.montecarlo;

import hms.ParameterValue;

/**
 * Listens for changes to exponential distribution parameters.
 * <p>
 * Each distribution parameter is represented by a corresponding method that
 * may be overridden by a derived class.
 */
public class ExponentialParameterObserver extends DistributionListener2
{

	/**
	 * Parameter "mean" has changed.
	 *
	 * @param mean the parameter.
	 */
	public void onMeanChanged(ParameterValue mean)
	{
	}

}
