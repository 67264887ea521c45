package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class NitriteTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	NitriteTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Skips the update if the panel was released after queueing.
		if (panel.closed)
			return;
		panel.nitriteField.setInitialText(text);
	}
}
