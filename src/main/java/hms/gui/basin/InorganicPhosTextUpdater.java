package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class InorganicPhosTextUpdater implements Runnable {
	final QualityPanel panel;
	private final String text;

	InorganicPhosTextUpdater(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Does nothing once the panel was released after this was queued.
		if (panel.closed)
			return;
		panel.inorganicPhosField.setInitialText(text);
	}
}
