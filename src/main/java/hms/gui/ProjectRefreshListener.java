package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 *  ProjectRefreshListener is a listener that will
 *  update the forecast copy dialog when a change is made to the project.
 */
class ProjectRefreshListener extends ProjectListenerBase
{
    /**
     * Set to null by release(); later change events are then dropped by the catch below.
     */
    protected ForecastCopyDialog target;

    final ForecastCopyDialog owner;

    /**
     * Creates a ProjectRefreshListener for the specified datamodel.
     * @param dataModel interface to the current datamodel.
     */
    public ProjectRefreshListener(ForecastCopyDialog owner, ForecastCopyDialog target, ProjectManager dataModel)
    {
        super(dataModel);
        this.owner = owner;
        this.target = target;
    }

    /**
     * @see hms.model.ProjectListenerBase#detach()
     */
    @Override
    public void detach()
    {
        super.detach();
        target = null;
    }

    @Override
    public void onProjectChanged(Project p)
    {
        // A change that arrives after release hits a null target, and the resulting exception is
        // ignored.
        try
        {
            target.refresh();
        }
        catch (NullPointerException npe)
        {

        }
    }
}
