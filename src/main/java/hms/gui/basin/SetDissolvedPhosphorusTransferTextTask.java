/*
 * Puts the dissolved phosphorus transfer text into wqField1, the field applyChanges reads that
 * rate back from, unless the panel is closed.
 */
package hms.gui.basin;

class SetDissolvedPhosphorusTransferTextTask implements Runnable
{
	final BasinSettingsPanel panel;

	private final String text;

	SetDissolvedPhosphorusTransferTextTask(BasinSettingsPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.wqField1.setInitialText(text);
	}
}
