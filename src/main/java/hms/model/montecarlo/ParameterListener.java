package hms.model.montecarlo;

import hms.ParameterValue;

/**
 * Listener that classes can extend
 * to receive notifications of parameter value change in
 * BetaProbabilityDistribution.
 * 
 */
public class ParameterListener extends DistributionListener2 {
    /**
     * Called after the lower limit value is changed.
     * @param parameter the new lower limit
     */
    public void onLowerLimitChanged(ParameterValue parameter) {}
    
    /**
     * Called after the upper limit value is changed.
     * @param parameter the new upper limit
     */
	public void onUpperLimitChanged(ParameterValue parameter) {}
	
	/**
	 * Called after the alpha parameter value is changed.
	 * @param parameter the new alpha
	 */
	public void onAlphaChanged(ParameterValue parameter) {}
	
	/**
	 * Called after the beta parameter value has changed.
	 * @param parameter the new beta
	 */
	public void onBetaChanged(ParameterValue parameter) {}

}
