/*
 * Observer for standard-project storm components; its transposition callback does nothing unless
 * overridden.
 */
package hms.model.met.precip;

public class StandardProjectStormListener extends PrecipMethodObserver {

	public StandardProjectStormListener(StandardProjectStormPrecip v_listenTo) {
		super(v_listenTo);
	}

	public void onTranspositionChanged(hms.ParameterValue transposition) {
	}

}
