package hms;

import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.project.Run;

import java.awt.Window;

/**
 * Opens the basin model editor of the run's basin of the named simulation run. It does nothing when no project is open or no
 * run has the name.
 */
class OutputRecord implements Runnable
{
	final WatPlugin plugin;
	private final String runName;

	OutputRecord(WatPlugin plugin, String runName)
	{
		this.plugin = plugin;
		this.runName = runName;
	}

	// Runnable method.
	public void run()
	{
		Project project = Hms.hmsEngine().project();
		if (project == null)
			return;
		Run run = project.getRunManager().findRun(runName);
		if (run != null)
		{
			Basin2 basin = project.getBasinProxy(run.getBasinName());
			if (basin != null)
				Hms.hmsDialogManager().openBasinEditor((Window) null, basin);
		}
	}
}
