/*
 * Runnable that, given a non-null project, opens the forecast dialog with no parent window for the
 * project's selected forecast.
 */
package hms;

import hms.model.Project;
import hms.model.forecast.Forecast;

import java.awt.Window;

class FlowLinkEntry implements Runnable
{
	
	final CwmsPlugin plugin;
	private final Project project;
	
	FlowLinkEntry(CwmsPlugin plugin, Project project)
	{
		this.plugin = plugin;
		this.project = project;

	}

	// Runnable method.
	public void run()
	{
		if (project != null)
		{
			// Show the Forecast Dialog
	        
	        Forecast tempForecast = project.getForecastManager().getSelectedForecast();
	        String selected = tempForecast.getName();

	        Hms.hmsDialogManager().showForecastDialog((Window) null, tempForecast);

			
		}
	}
}
