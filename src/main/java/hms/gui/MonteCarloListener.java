package hms.gui;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloManager;
import hms.model.montecarlo.MonteCarloManagerListener;

/**
 * Updates the main frame's Monte Carlo analysis views.
 */
class MonteCarloListener extends MonteCarloManagerListener {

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
     * @see hms.model.montecarlo.MonteCarloManagerListener#onAnalysisAdded(hms.model.montecarlo.MonteCarloAnalysis)
     */
    @Override
    public void onAnalysisAdded(MonteCarloAnalysis analysis) {
	try {
	    owner.showTableLater();
	    owner.saveProjectLater();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.montecarlo.MonteCarloManagerListener#onAnalysisRemoved(hms.model.montecarlo.MonteCarloAnalysis)
     */
    @Override
    public void onAnalysisRemoved(MonteCarloAnalysis analysis) {
	try {
	    // The entry is found by the analysis name, which must still be readable after removal.
	    owner.showStatusLater(analysis.getName());
	    owner.saveProjectLater();
	} catch (NullPointerException e) {
	}
    }

    /* (non-Javadoc)
     * @see hms.model.montecarlo.MonteCarloManagerListener#onAnalysisRenamed(hms.model.montecarlo.MonteCarloAnalysis, java.lang.String)
     */
    @Override
    public void onAnalysisRenamed(MonteCarloAnalysis analysis, 
	    String oldName) {
	try {
	    // A rename refreshes the compute combo and keeps its selection.
	    owner.deleteLater();
	} catch (NullPointerException e) {
	}
    }

}
