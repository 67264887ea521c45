package hms.gui.basin;

/**
*	Helper class to update fields from isolated thread.
*/
class ElementNameUpdater2 implements Runnable {
	final QualityPanel panel;
	private final String text;

	ElementNameUpdater2(QualityPanel p, String s)
	{
		panel = p;
		text = s;
	}

	@Override
	public void run() {
		// Skips the label change if the panel was released meanwhile.
		if (panel.closed)
			return;
		panel.elementValueLabel.setText(text);
	}
}
