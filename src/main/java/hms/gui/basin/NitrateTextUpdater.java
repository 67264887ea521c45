package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class NitrateTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	NitrateTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Does nothing once the panel has been released after queueing.
		if (panel.closed)
			return;
		panel.nitrateField.setInitialText(text);
	}
}
