package hms.gui;

import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.model.project.RunManagerListener;

/**
 * Updates the main frame's run views on run manager events.
 */
class ProjectChangeListener2 extends RunManagerListener {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new project change listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param runMan the run man
     */
    public ProjectChangeListener2(MainFrame frame, MainFrame owner,
    	    RunManager runMan) {
	// The frame argument is never stored; only owner is kept.
	super(runMan);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// After detach, owner is null and these handlers are unguarded.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.project.RunManagerListener#onRunAdded(hms.model.project.Run)
     */
    @Override
    public void onRunAdded(Run run) {
	// The compute combo, the analysis items and the calibration aids follow the runs.
	owner.scheduleRunComboUpdate();
	owner.scheduleAnalysisButtonUpdate();
	owner.scheduleComputeButtonUpdate();
	owner.scheduleCalibAidsUpdate();
	owner.scheduleMultipleComputeItemUpdate();
	owner.scheduleRunReportItemUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.project.RunManagerListener#onRunRemoved(java.lang.String)
     */
    @Override
    public void onRunRemoved(String runName) {
	// The removed run's name goes to scheduleRunComboRemoval before the tree is refreshed.
	owner.scheduleRunComboRemoval(runName);
	owner.scheduleAnalysisButtonUpdate();
	owner.scheduleComputeButtonUpdate();
	owner.scheduleCalibAidsUpdate();
	owner.scheduleMultipleComputeItemUpdate();
	owner.scheduleRunReportItemUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.project.RunManagerListener#onRunRenamed(java.lang.String, java.lang.String)
     */
    @Override
    public void onRunRenamed(String oldName, String newName) {
	owner.scheduleComboRestoreD();
    }

}
