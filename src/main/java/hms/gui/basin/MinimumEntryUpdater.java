package hms.gui.basin;

/**
 * Runnable that shows the minimum value of the selected optimized parameter, with its units in the
 * label, and records it as the field's initial text.
 */
class MinimumEntryUpdater implements Runnable
{
	final OptimizerParameterPanel panel;
	private final String labelText;
	private final String value;

	MinimumEntryUpdater(OptimizerParameterPanel panel, String labelText, String value)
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

		panel.minLabel.setText(labelText);
		panel.minField.setInitialText(value);
	}
}
