/*
 * Runnable that, when a project is open, finds a basin by name and opens its editor through the
 * application dialog manager, with no parent.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;

class BasinDialogTask implements Runnable
{
    final MfpCommandProcessor owner;

    private final Project project;
    private final String basinName;

    BasinDialogTask(MfpCommandProcessor owner, Project project, String basin)
    {
        this.owner = owner;
        this.project = project;
        this.basinName = basin;
    }

    @Override
    public void run()
    {
        if (project != null)
        {
            Basin2 basin;

            // When the proxy lookup returns null for this name, no editor is opened.
            basin = project.getBasinProxy(basinName);
            if (basin != null)
            {
                Hms.hmsDialogManager().openBasinEditor(
                        null,
                        basin
                );
            }

        }
    }

}
