package hms.gui;

/**
 * Task to select item and close.
 * 
 */
class SelectItemTask implements Runnable {

	final GridChooserDialog dialog;
	
	/**
	 * The name of the new selection.
	 */
	private final String itemName;

	/**
	 * Contstruct an instance of this task.
	 * @param itemName The name of the new selection.
	 */
	SelectItemTask(GridChooserDialog dialog, String itemName) {
		this.dialog = dialog;
		this.itemName = itemName;
	}
	
	/**
	 * Select and close.
	 */
	public void run() {
		// select new choice
		dialog.model.setSelectedItem(itemName);
		// Invalidating and then validating makes the model lay itself out again with the new
		// selection before the dialog closes.
		dialog.model.invalidate();
		dialog.model.validate();
		
		// close
		dialog.close();
	}
}
