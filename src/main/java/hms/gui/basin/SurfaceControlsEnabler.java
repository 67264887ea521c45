/*
 * Applies the save-permission state to the surface panel's name field, grid combo and chooser
 * button; SurfaceGridPanel.setInitialized(false) queues it with the value of
 * model.savePermitted().
 */
package hms.gui.basin;

class SurfaceControlsEnabler implements Runnable {
	final SurfaceGridPanel owner;
	private final boolean permitted;

	SurfaceControlsEnabler (
			SurfaceGridPanel panel,
			boolean avaliable) {
		this.owner = panel;
		this.permitted = avaliable;
	}


	/**
	 * Update the gui components on the thread run by the swing
	 * dispatcher.
	 */
	@Override
	public void run() {
		if(permitted == true) {
			try {
				owner.nameField.setEnabled(true);
			}
			catch(NullPointerException npe){}

			try {
				// A size of 1 holds only the no-grid entry, so the combo and chooser stay
				// disabled.
				if(owner.gridCombo.getModel().getSize() > 1) {
					owner.gridCombo.setEnabled(true);
					owner.chooserButton.setEnabled(true);
				}
				else {
					owner.gridCombo.setEnabled(false);
					owner.chooserButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}
		}
		else {
			// Without permission, everything is disabled whatever the list size.
			try {
				owner.nameField.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gridCombo.setEnabled(false);
				owner.chooserButton.setEnabled(false);
			}
			catch(NullPointerException npe){}
		}
	} // run
} // SurfaceControlsEnabler
