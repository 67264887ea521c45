package hms.gui;

import hms.model.Project;
import hms.model.ProjectListener;
import hms.model.basin.Basin2;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;

/**
 * Updates the main frame when basins, meteorologic models or controls of a
 * project change.
 */
class BasinChangeListener extends ProjectListener {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new basin change listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param project the project
     */
    public BasinChangeListener(MainFrame frame, MainFrame owner, Project project) {
	// The frame argument is never stored; only owner is kept.
	super(project);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// After detach, owner is null, and these handlers have no guard against it.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListener#onBasinChanged(hms.model.basin.Basin2)
     */
    @Override
    public void onBasinChanged(Basin2 basin) {
	// The run, trial, uncertainty, forecast and analysis create and manager items follow the project.
	owner.openProjectLater();
	owner.saveAsProjectLater();
	owner.showJunctionLater();
	owner.undoLater();
	owner.showReservoirLater();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListener#onBasinAdded(java.lang.String)
     */
    @Override
    public void onBasinAdded(String basinName) {
	owner.openProjectLater();
	owner.saveAsProjectLater();
	owner.showJunctionLater();
	owner.undoLater();
	owner.showReservoirLater();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListener#onMetChanged(hms.model.met.MetProxy)
     */
    @Override
    public void onMetChanged(MetProxy met) {
	// Meteorologic changes and removals refresh everything but the basin map.
	owner.openProjectLater();
	owner.saveAsProjectLater();
	owner.showJunctionLater();
	owner.undoLater();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListener#onBasinRemoved(java.lang.String)
     */
    @Override
    public void onBasinRemoved(String basinName) {
	owner.openProjectLater();
	owner.saveAsProjectLater();
	owner.showJunctionLater();
	owner.undoLater();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListener#onControlChanged(hms.model.project.ControlSpec)
     */
    @Override
    public void onControlChanged(ControlSpec control) {
	// Control changes only update the simulation run items.
	owner.openProjectLater();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListener#onControlRenamed(java.lang.String)
     */
    @Override
    public void onControlRenamed(String oldName) {
	owner.openProjectLater();
    }

}
