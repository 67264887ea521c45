/*
 * Base observer for a ForecastBlend: construction registers it with the blend, detach unregisters
 * it, and subclasses override the empty callbacks for method, taper and enabled changes.
 */
package hms.model.forecast;

import hms.ParameterValue;
import hms.model.basin.blend.BlendMethod;

public class BlendListener {
	private ForecastBlend blend;

	public BlendListener(ForecastBlend blendObj) {
		this.blend = blendObj;
		if (blendObj != null) {
			blendObj.addListener(this);
		}
	}

	public void detach() {		
		if (this.blend != null) {
			this.blend.removeListener(this);
			this.blend = null;
		}
	}
	
	public String getElementName() {
		// Valid only while attached; after detach, or when built with a null blend, the field is
		// null.
		return this.blend.getElementName();
	}

	public void onMethodChanged(BlendMethod method) {
	}

	public void onTaperChanged(ParameterValue taper) {
	}

	public void onEnabledChanged(boolean enable) {
	}
}
