/*
 * Receives the annual sediment method's load and exponent change callbacks; both handlers do
 * nothing unless overridden.
 */
package hms.model.basin.sedimentmethod;

import hms.ParameterValue;

public class AnnualSedimentListener extends SedimentListenerBase {

	public AnnualSedimentListener(AnnualSedimentMethod method) {
		super(method);
	}
	
	public void onLoadChanged(ParameterValue value) {
	}

	public void onExponentChanged(ParameterValue value) {
	}

}
