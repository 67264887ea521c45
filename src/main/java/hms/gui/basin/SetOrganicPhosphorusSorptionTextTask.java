/*
 * Puts the organic phosphorus sorption text into wqField9, which applyChanges reads for that rate,
 * unless the panel is closed.
 */
package hms.gui.basin;

class SetOrganicPhosphorusSorptionTextTask implements Runnable
{
	final BasinSettingsPanel panel;

	private final String text;

	SetOrganicPhosphorusSorptionTextTask(BasinSettingsPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.wqField9.setInitialText(text);
	}
}
