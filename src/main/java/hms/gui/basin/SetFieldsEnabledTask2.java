package hms.gui.basin;

/**
 * Enables or disables the time and storage fields in the panel.
 */
class SetFieldsEnabledTask2 implements Runnable {
	/**
	 * Event-thread task that enables or disables the TMO fields using the permission captured when
	 * it was queued.
	 */
	SetFieldsEnabledTask2(final TmoEditPanel panel, final boolean flag) {
		this.panel = panel;
		offOn = flag;
	}

	@Override
	public void run() {
		// Runs even when the panel is closed; there is no closed check here.
		if (offOn) {
			panel.timeField.setEnabled(true);
			panel.storeField.setEnabled(true);
		} else {
			panel.timeField.setEnabled(false);
			panel.storeField.setEnabled(false);
		}
	}

	final TmoEditPanel panel;
	private final boolean offOn;
}
