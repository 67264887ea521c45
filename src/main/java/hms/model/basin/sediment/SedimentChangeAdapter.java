package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * This class is an adapter class for listeners to the BuildUpWashOff
 * class.
 */

public class SedimentChangeAdapter extends MethodListener {
    /**
     * The handlers are empty so subclasses override only the events they need. BuildUpWashOff
     * dispatches only to listeners of this type.
     */
    public SedimentChangeAdapter(BuildUpWashOff source) {
    	super(source);
    }

	/**
	 * This method is called when the percent of direct runoff parameter has
	 * been changed.
	 */
	public void onPercentDirectRunoffChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the sweep interval parameter has been changed.
	 */
	public void onSweepIntervalChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the maximum solids parameter has been changed.
	 */
	public void onMaxSolidsChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the intial time parameter has been changed.
	 */
	public void onInitialTimeChanged(ParameterValue value) {
	}	

	/**
	 * This method is called when the half build-up time parameter has been changed.
	 */
	public void onHalfBuildUpTimeChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the wash off coefficient parameter has been changed.
	 */
	public void onWashOffCoefficientChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the curb density parameter has been changed.
	 */
	public void onCurbDensityChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the sweeping portion parameter has been changed.
	 */
	public void onSweepingPortionChanged(ParameterValue value) {
	}

	/**
	 * This method is called when the sweeping efficiency parameter has been changed.
	 */
	public void onSweepingEfficiencyChanged(ParameterValue value) {
	}
}
