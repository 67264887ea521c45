/*
 * Gives empty callbacks for each erosion setting change that GridData2 fires: both grid names and
 * the four numeric values. Subclasses override only the events they need, and the owner goes
 * straight to MethodListener.
 */
package hms.model.basin.sediment;

import hms.ParameterValue;

public class ErosionListener extends MethodListener {

	public ErosionListener(ErosionParams owner) {
		super(owner);
	}

	public void onFlowLengthGridName(String s) {
	}

	public void onSlopeGridName(String s) {
	}

	public void onSplashSheetChanged(ParameterValue paramvalue) {
	}

	public void onConcentratedFlowChanged(ParameterValue paramvalue) {
	}

	public void onCriticalShearChanged(ParameterValue paramvalue) {
	}

	public void onNumberOfStepsChanged(ParameterValue paramvalue) {
	}
}
