/*
 * Puts the organic phosphorus transfer text into wqField3, which applyChanges reads for that rate,
 * unless the panel is closed.
 */
package hms.gui.basin;

class SetOrganicPhosphorusTransferTextTask implements Runnable
{
	final BasinSettingsPanel panel;

	private final String text;

	SetOrganicPhosphorusTransferTextTask(BasinSettingsPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.wqField3.setInitialText(text);
	}
}
