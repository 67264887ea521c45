package hms;

import hms.model.Project;
import hms.model.project.Run;

import java.awt.Window;

/**
 * Opens the simulation run editor of the run of the named simulation run. It does nothing when no project is open or no
 * run has the name.
 */
class LossRateCalc implements Runnable
{
	final WatPlugin plugin;
	private final String runName;

	LossRateCalc(WatPlugin plugin, String runName)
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
			Hms.hmsDialogManager().showRunDialog(run.getName());
		}
	}
}
