package hms.gui.basin;

/**
 * Organic nitrogen transfer is shown in organicNitrogenTransferField, and applyChanges reads it back from
 * that same field.
 */
class SetOrganicNitrogenTransferTextTask implements Runnable
{
	final BasinSettingsPanel panel;

	private final String text;

	SetOrganicNitrogenTransferTextTask(BasinSettingsPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.organicNitrogenTransferField.setInitialText(text);
	}
}
