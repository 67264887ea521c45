package hms;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

/**
 * Progress listener attached to one component's settings that passes each first-stage progress
 * value unchanged to the plugin's progress display.
 */
class ForecastLink extends ProgressListener{
	
	private CwmsPlugin plugin;
	
	
	public ForecastLink(CwmsPlugin p, ComponentSettings component){
		super(component);
		plugin = p;
		
	}
	
	@Override
	public void detach(){
		super.detach();
		
		// Clearing the plugin reference on detach lets the plugin be released. Progress must not
		// be reported after this point.
		plugin = null;
	}
	
	@Override
	public void onFirstStageProgress(int progress)
	{
		plugin.setProgress(progress);
	}
	
}
