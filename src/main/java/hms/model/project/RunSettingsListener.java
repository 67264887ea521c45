/*
 * Receives change callbacks from the RunSettings it registers with in its constructor. The
 * handlers are empty for subclasses to override, and onReset arrives before every specific
 * callback.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ParameterValue;

public class RunSettingsListener {

	private RunSettings settings;
	
	public RunSettingsListener(RunSettings s) {
		settings = s;
		settings.addListener(this);
	}
	
	public void detach() {
		// On a second call settings is already null; the resulting NullPointerException is caught,
		// so repeated detach does nothing.
		try {
			settings.removeListener(this);
			settings = null;
		}
		catch(NullPointerException ne) {
			
		}
	}

	public void onReset() {}
	public void onRatioParametersChanged(ParameterValue vp) {}
	public void onRatioTypeChanged(RatioType rt) {}
	public void onFlowRatioChanged(boolean useFlowForSubbasins, boolean useFlowForSources) {}
	public void onStartStateNameChanged(String name) {}
	public void onSaveStateDescriptionChanged(String description) {}		
	public void onSaveStateNameChanged(String name) {}
	public void onSaveStateTimeChanged(HecTime datetime) {}
	public void onSaveStateAtEndOfRunChanged(boolean value) {}
}
