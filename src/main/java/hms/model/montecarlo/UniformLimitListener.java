package hms.model.montecarlo;

import hms.ParameterValue;

/**
 * Provides notification of <code>UniformDistributionModel</code>
 * parameter changes.
 */
public class UniformLimitListener
extends DistributionListener2 {

	/**
	 * Notification of a lower limit change. To be overridden by subclasses.
	 *
	 * @param lowerLimit The parameter that was changed.
	 */
	public void onLowerLimitChanged(final ParameterValue lowerLimit) {}

	/**
	 * Notification of a upper limit change. To be overridden by subclasses.
	 *
	 * @param upperLimit The parameter that was changed.
	 */
	public void onUpperLimitChanged(final ParameterValue upperLimit) {}

}
