/*
 * Runnable that, when a project is open, opens the forecast manager dialog with no parent.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;

class ProjectDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;

    ProjectDialogTask(ForecastCommandHandler owner, Project project)
    {
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void run()
    {
        if (project != null)
        {
            // The project is only tested for presence and is not passed to the dialog.
            Hms.hmsDialogManager().openForecastManagerDialog(
                    null
            );
        }
    }
}
