/*
 * Observer for specified-average components whose parameter and gage callbacks do nothing unless
 * overridden.
 */
package hms.model.met.precip;

public class SpecifiedAverageListener extends PrecipMethodObserver {
	public SpecifiedAverageListener(SpecifiedAveragePrecip v_listenTo) {
		super(v_listenTo);
	}

	public void onParametersChanged(hms.ParameterValue v_newParameters) {
	}

	public void onGageChanged(String v_newGageName) {
	}

}
