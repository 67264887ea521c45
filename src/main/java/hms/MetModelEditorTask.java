package hms;

import hms.model.Project;
import hms.model.project.Run;

import java.awt.Window;

/**
 * Opens the meteorologic model dialog of the run's met model of the named simulation run. It does nothing when no project is open or no
 * run has the name.
 */
class MetModelEditorTask implements Runnable
{
	final WatPlugin plugin;
	private final String runName;

	MetModelEditorTask(WatPlugin plugin, String runName)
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
			if (project.getMetProxy(run.getMetName()) != null)
				Hms.hmsDialogManager().openMeteorologyDialog((Window) null);
		}
	}
}
