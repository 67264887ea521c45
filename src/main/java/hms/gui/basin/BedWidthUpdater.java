package hms.gui.basin;

/**
 * Class helps handle the updating of the bed width field.
 */
class BedWidthUpdater implements Runnable {

	/*------------------------------------------------------------------------*/

	// Value to show in the bed width field.
	private final String value;
	
	// Link to panel for updating.
	final SedimentPanel2 panel;
	
	/**
	 * Runnable that sets the bed width field to a fixed string value, typically queued for later
	 * execution.
	 */
	BedWidthUpdater(SedimentPanel2 panel, String value) {
		this.panel = panel;
		this.value = value;
	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/**
	 * Update the visible bed width text field.
	 */
	public void run() {
		// Does nothing if the panel was disposed before this ran.
		if (panel.disposed) return;
		panel.bedWidthField.setInitialText(value);
	}	// run
	
	/*------------------------------------------------------------------------*/

}
