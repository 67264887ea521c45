package hms.gui.basin;

/**
 * Sets the text of the average temperature field.
 */
class SetComboTextTask implements Runnable {
	/**
	 * Sets the average temperature field's text.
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
		owner.tempAverageField.setInitialText(text);
	}

	final SedimentElementPanel owner;
	private final String text;
}
