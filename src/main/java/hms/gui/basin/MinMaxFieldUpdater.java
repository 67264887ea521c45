/*
 * Runnable that, unless the BasinOptimizerPanel is closed, passes minValue to endDateField and
 * maxValue to endTimeField, each through setSavedText.
 */
package hms.gui.basin;

class MinMaxFieldUpdater implements Runnable
{
	final BasinOptimizerPanel panel;
	private final String minValue;
	private final String maxValue;
	
	MinMaxFieldUpdater(BasinOptimizerPanel panel,
					   String minValue,
					   String maxValue)
	{
		this.panel = panel;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public void run()
	{
		if (panel.closed) return;
		
		panel.endDateField.setSavedText(minValue);
		panel.endTimeField.setSavedText(maxValue);
	}
}
