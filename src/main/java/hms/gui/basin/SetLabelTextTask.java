/*
 * Sets a BasinCbodPanel's nameLabel to the given text, doing nothing once the panel is closed.
 */
package hms.gui.basin;

class SetLabelTextTask implements Runnable
{
	final BasinCbodPanel panel;
	private final String text;

	SetLabelTextTask(BasinCbodPanel bcbp, String text)
	{
		panel = bcbp;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.nameLabel.setText(text);
	}
}
