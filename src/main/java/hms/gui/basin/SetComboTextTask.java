package hms.gui.basin;

/**
 * Sets the text of the average temperature field.
 */
class SetComboTextTask implements Runnable {
	/**
	 * Despite its name, this task sets the average temperature field's original text.
	 */
	SetComboTextTask(final SedimentElementPanel panel, final String comboText) {
		owner = panel;
		text = comboText;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		// Only the original text is set; no other text is set here.
		owner.tempAverageField.setSavedText(text);
	}

	final SedimentElementPanel owner;
	private final String text;
}
