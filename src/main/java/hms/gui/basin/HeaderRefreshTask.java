package hms.gui.basin;

/**
 * Implements a runnable class that updates the column headers of the table.
 *
 */
class HeaderRefreshTask implements Runnable {


    //========================================================
    // Data Members
    //========================================================

    final GageTablePanel owner;


    //========================================================
    // Constructor/Destructor
    //========================================================

    HeaderRefreshTask (GageTablePanel panel) {

        // The panel is read when the task runs, not when it is queued.
        owner = panel;

    } // end of HeaderRefreshTask constructor


	//========================================================
	// Methods
	//========================================================

    /**
     * Sets the table headers of the time series.
     *
     * This method should only be called from an EDT
     */
    public void run () {
        
        // release nulls the gage type and data, which getColumnHeaders reads, so a closed panel is
        // skipped.
        if (owner.closed) return;

        owner.table.setColumnNames(owner.getColumnHeaders());

    } // end of run


} // end of HeaderRefreshTask class
