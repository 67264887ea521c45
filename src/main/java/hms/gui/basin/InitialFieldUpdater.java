/*
 * Runnable that, unless the BasinOptimizerPanel is closed, passes labelValue to startDateField and
 * fieldValue to startTimeField, each through setSavedText.
 */
package hms.gui.basin;

class InitialFieldUpdater implements Runnable
{
	final BasinOptimizerPanel panel;
	private final String labelValue;
	private final String fieldValue;
	
	InitialFieldUpdater(BasinOptimizerPanel panel,
						String labelValue,
						String fieldValue)
		{
			this.panel = panel;
			this.labelValue = labelValue;
			this.fieldValue = fieldValue;
		}

	@Override
	public void run()
	{
		if (panel.closed) return;

		panel.startDateField.setSavedText(labelValue);
		panel.startTimeField.setSavedText(fieldValue);	
	}
}
