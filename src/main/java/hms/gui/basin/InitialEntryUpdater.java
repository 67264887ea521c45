package hms.gui.basin;

/**
 * Runnable that shows the initial value of the selected optimized parameter, with its units in the
 * label, and records it as the field's initial text.
 */
class InitialEntryUpdater implements Runnable
{
	final OptimizerParameterPanel panel;
	private final String labelText;
	private final String value;

	InitialEntryUpdater(OptimizerParameterPanel panel, String labelText, String value)
	{
		this.panel = panel;
		this.labelText = labelText;
		this.value = value;
	}

	@Override
	public void run()
	{
		// No update once the panel is closed.
		if (panel.closed) return;

		panel.initialLabel.setText(labelText);
		panel.initialField.setInitialText(value);
	}
}
