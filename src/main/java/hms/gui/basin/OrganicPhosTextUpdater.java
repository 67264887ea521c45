package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class OrganicPhosTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	OrganicPhosTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Skips the update if the panel was released after this was queued.
		if (panel.closed)
			return;
		panel.organicPhosField.setInitialText(text);
	}
}
