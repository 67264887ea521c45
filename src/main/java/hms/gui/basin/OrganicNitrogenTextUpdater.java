package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class OrganicNitrogenTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	OrganicNitrogenTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Does nothing if the panel was released after this was queued.
		if (panel.closed)
			return;
		panel.organicNitrogenField.setInitialText(text);
	}
}
