package hms.model.montecarlo;

import hms.ParameterValue;

/**
 * Provides notification of <code>TriangularDistributionModel</code>
 * parameter changes.
 */
public class TriangularLimitListener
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

	/**
	 * Notification of a mode change. To be overridden by subclasses.
	 *
	 * @param mode The parameter that was changed.
	 */
	public void onModeChanged(final ParameterValue mode) {}

}
