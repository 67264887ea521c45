package hms.gui;

import hms.model.Project;
import hms.model.ModelBase;
import hms.model.basin.Basin2;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;

/**
 * Updates the main frame when basins, meteorologic models or controls of a
 * project change.
 */
class BasinChangeListener extends ModelBase {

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
     * @see hms.model.ModelBase#basinChanged(hms.model.basin.Basin2)
     */
    @Override
    public void basinChanged(Basin2 basin) {
	// The run, trial, uncertainty, forecast and analysis create and manager items follow the project.
	owner.scheduleBasinMetButtonUpdate();
	owner.scheduleOptimizerButtonUpdate();
	owner.scheduleUncertaintyItemsUpdate();
	owner.scheduleForecastAltItemsUpdate();
	owner.scheduleAnalysisButtonUpdate();
	owner.scheduleBasinReportItemUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ModelBase#basinRemoved(java.lang.String)
     */
    @Override
    public void basinRemoved(String basinName) {
	owner.scheduleBasinMetButtonUpdate();
	owner.scheduleOptimizerButtonUpdate();
	owner.scheduleUncertaintyItemsUpdate();
	owner.scheduleForecastAltItemsUpdate();
	owner.scheduleAnalysisButtonUpdate();
	owner.scheduleBasinReportItemUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ModelBase#metChanged(hms.model.met.MetProxy)
     */
    @Override
    public void metChanged(MetProxy met) {
	// Meteorologic changes and removals refresh everything but the basin map.
	owner.scheduleBasinMetButtonUpdate();
	owner.scheduleOptimizerButtonUpdate();
	owner.scheduleUncertaintyItemsUpdate();
	owner.scheduleForecastAltItemsUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ModelBase#metRemoved(java.lang.String)
     */
    @Override
    public void metRemoved(String metName) {
	owner.scheduleBasinMetButtonUpdate();
	owner.scheduleOptimizerButtonUpdate();
	owner.scheduleUncertaintyItemsUpdate();
	owner.scheduleForecastAltItemsUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ModelBase#controlChanged(hms.model.project.ControlSpec)
     */
    @Override
    public void controlChanged(ControlSpec control) {
	// Control changes only update the simulation run items.
	owner.scheduleBasinMetButtonUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ModelBase#controlRemoved(hms.model.project.ControlSpec)
     */
    @Override
    public void controlRemoved(ControlSpec control) {
	owner.scheduleBasinMetButtonUpdate();
    }

}
