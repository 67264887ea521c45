package hms.gui;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloManager;

/**
 * Updates the main frame's Monte Carlo analysis views.
 */
class MonteCarloListener extends hms.model.montecarlo.MonteCarloListener {

    /** The owner. */
    private MainFrame owner;

    /**
     * Instantiates a new monte carlo listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param mcManager the mc manager
     */
    public MonteCarloListener(MainFrame frame, MainFrame owner,
	    MonteCarloManager mcManager) {
	// The frame argument is never stored; only owner is kept.
	super(mcManager);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// Drops the owner; later events fall into the NullPointerException handlers.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.montecarlo.MonteCarloListener#onAdded(hms.model.montecarlo.MonteCarloAnalysis)
     */
    @Override
    public void onAdded(MonteCarloAnalysis analysis) {
	try {
	    owner.scheduleUncertaintyComboUpdate();
	    owner.scheduleComputeButtonUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.montecarlo.MonteCarloListener#onRemoved(hms.model.montecarlo.MonteCarloAnalysis)
     */
    @Override
    public void onRemoved(MonteCarloAnalysis analysis) {
	try {
	    // The entry is found by the analysis name, which must still be readable after removal.
	    owner.scheduleUncertaintyComboRemoval(analysis.getName());
	    owner.scheduleComputeButtonUpdate();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.montecarlo.MonteCarloListener#onRenamed(hms.model.montecarlo.MonteCarloAnalysis, java.lang.String)
     */
    @Override
    public void onRenamed(MonteCarloAnalysis analysis, 
	    String oldName) {
	try {
	    // A rename refreshes the compute combo and keeps its selection.
	    owner.scheduleComboRestoreE();
	} catch (NullPointerException e) {
	}
    }

}
