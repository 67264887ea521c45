/*
 * Sets the panel's name label to the stored text when run, and does nothing once the panel is
 * closed.
 */
package hms.gui.basin;

class SetTextLater implements Runnable
{
	final PercentPatternPanel panel;
    private final String text;

    SetTextLater(PercentPatternPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}
	public void run() {
        if (panel.closed)
            return;

        panel.nameLabel.setText(text);
    }
}
