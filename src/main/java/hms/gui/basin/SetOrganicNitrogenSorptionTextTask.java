/*
 * Puts the organic nitrogen sorption text into wqField7, which applyChanges reads for that rate,
 * unless the panel is closed.
 */
package hms.gui.basin;

class SetOrganicNitrogenSorptionTextTask implements Runnable
{
	final BasinSettingsPanel panel;

	private final String text;

	SetOrganicNitrogenSorptionTextTask(BasinSettingsPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.wqField7.setInitialText(text);
	}
}
