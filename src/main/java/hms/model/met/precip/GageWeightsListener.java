/*
 * Registers itself with the given GageWeights when built; detach unregisters it and drops the
 * reference, and a repeated detach's NullPointerException is swallowed. Both callbacks do nothing
 * by default.
 */
package hms.model.met.precip;

import hms.ParameterValue;

public class GageWeightsListener {

	protected GageWeights gageWeights;

	public GageWeightsListener(GageWeights weights) {
		gageWeights = weights;
		gageWeights.addListener(this);
	}

	public void detach() {
		try {
			gageWeights.removeListener(this);
			gageWeights = null;
		} catch(NullPointerException npe) {
		
		}
	}

	public void onTemporalChanged(ParameterValue value) {}
	public void onVolumeChanged(ParameterValue value) {}
}
