/*
 * Posted by setMessage; sets the basin name label of an open BasinSettingsPanel to the given text.
 */
package hms.gui.basin;

class SetPanelTextTask implements Runnable
{
	final BasinSettingsPanel panel;

	private final String text;

	SetPanelTextTask(BasinSettingsPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.label.setText(text);
	}
}
