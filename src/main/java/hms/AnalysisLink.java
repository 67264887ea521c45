/*
 * Runnable that, given a non-null project, opens the zone configuration dialog with no parent
 * window for the basin settings DataManager currently holds. A null project or null basin settings
 * does nothing.
 */
package hms;

import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;

class AnalysisLink implements Runnable
{
	
	final CwmsPlugin plugin;
	private final Project project;
	
	AnalysisLink(CwmsPlugin plugin, Project project)
	{
		this.plugin = plugin;
		this.project = project;

	}

	// Runnable method.
	public void run()
	{
		if (project != null)
		{
			// Show the basin dialog
	          
	        Basin2 tempBasin = DataManager.getCurrentBasinSettings();

	        if (tempBasin != null){
	        	Hms.hmsDialogManager().openZoneConfigDialog(null, tempBasin);	
	        }
	        

			
		}
	}
}
