package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * Base listener whose callbacks do nothing unless overridden.
 */
public class SedimentGradeListener {

	/**
	 * Object we are listening to
	 */
	protected HydraulicState sedimentGrade;

	/**
	 * Detach from the instance we are listening to.  This should be called in order
	 * to stop listening to a sediment grade
	 */
	public void detach() {
		// Clears the reference, so a second call does nothing.
		if (sedimentGrade != null) {
			sedimentGrade.removeListener(this);
			sedimentGrade = null;
		}
	}

	public void onMeanSizeChanged(ParameterValue pv) {
	}


	public void onMaximumSizeChanged(ParameterValue pv) {
	}


	public void onMinimumSizeChanged(ParameterValue pv) {
	}


	public void onLabelChanged(String label) {
	}


	public void onGrainTypeChanged(GrainType type) {
	}

}
