/*
 * Runnable that closes the project dialogs through the HMS dialog manager, with no parent window,
 * but only when it was built with a non-null project.
 */
package hms;

import hms.model.Project;

class CloseDialogTask implements Runnable
{
	
	final CwmsPlugin plugin;
	private final Project project;

	
	CloseDialogTask(CwmsPlugin plugin, Project project)
	{
		this.plugin = plugin;
		this.project = project;

	}

	// Runnable method.
	public void run()
	{
		if (project != null)
		{
			Hms.hmsDialogManager().closeProjectDialogs(null);
		}
	}
}
