package hms;

import hms.model.Project;

import java.awt.Window;

/**
 * Opens the forecast manager dialog. It does nothing when the project is null.
 */
class ForecastManagerLink implements Runnable
{
	final CwmsPlugin plugin;
	private final Project project;

	ForecastManagerLink(CwmsPlugin plugin, Project project)
	{
		this.plugin = plugin;
		this.project = project;
	}

	// Runnable method.
	public void run()
	{
		if (project != null)
		{
			Hms.hmsDialogManager().openForecastManagerDialog((Window) null);
		}
	}
}
