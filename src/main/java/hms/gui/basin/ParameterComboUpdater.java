/*
 * Runnable that hands text to the BasinOptimizerPanel's missFlowField through setSavedText,
 * skipping the call once the panel is closed.
 */
package hms.gui.basin;

class ParameterComboUpdater implements Runnable
{
	final BasinOptimizerPanel panel;
	private final String text;
	
	ParameterComboUpdater(BasinOptimizerPanel panel,
						  String text)
	{
		this.panel = panel;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if (panel.closed) return;
		panel.missFlowField.setSavedText(text);
	}
}
