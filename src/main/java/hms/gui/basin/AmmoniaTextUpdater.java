package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class AmmoniaTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	AmmoniaTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Skips the update if the panel was released after queueing.
		if (panel.closed)
			return;
		panel.ammoniaField.setInitialText(text);
	}
}
