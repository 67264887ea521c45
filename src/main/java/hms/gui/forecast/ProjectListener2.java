/*
 * Closes the combined forecast dialog on every project change until detached.
 */
package hms.gui.forecast;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Closes the combined forecast dialog, without prompting, when the project
 * changes.
 */
class ProjectListener2 extends ProjectListenerBase
{
    final CombinedForecastDialog owner;
    private CombinedForecastDialog dialog;

    ProjectListener2(CombinedForecastDialog owner, CombinedForecastDialog dialog, ProjectManager manager)
    {
        super(manager);
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * After super.detach the dialog reference is cleared, so a change that still arrives hits null
     * and the caught NullPointerException turns it into a no-op.
     */
    @Override
    public void detach()
    {
        super.detach();
        dialog = null;
    }

    @Override
    public void onProjectChanged(Project project)
    {
        try
        {
            dialog.close(false);
        }
        catch (NullPointerException npe) { }
    }
}
