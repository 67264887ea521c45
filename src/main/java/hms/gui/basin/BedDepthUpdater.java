package hms.gui.basin;

/**
 * Class helps handle the updating of the bed depth field.
 */
class BedDepthUpdater implements Runnable {

	/*------------------------------------------------------------------------*/

	// Value to show in the bed depth field.
	private final String value;
	
	// Link to panel for updating.
	final SedimentPanel2 panel;
	
	/**
	 * Runnable that sets the bed depth field to a fixed string value, typically queued for later
	 * execution.
	 */
	BedDepthUpdater(SedimentPanel2 panel, String value) {
		this.panel = panel;
		this.value = value;
	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/**
	 * Update the visible bed depth text field.
	 */
	public void run() {
		// Does nothing if the panel was disposed before this ran.
		if (panel.disposed) return;
		panel.bedDepthField.setInitialText(value);
	}	// run
	
	/*------------------------------------------------------------------------*/

}
