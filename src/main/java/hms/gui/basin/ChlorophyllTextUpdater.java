package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class ChlorophyllTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	ChlorophyllTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Does nothing once the panel has been released after this was queued.
		if (panel.closed)
			return;
		panel.chlorophyllField.setInitialText(text);
	}
}
