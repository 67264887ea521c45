/*
 * Sets k1Field, k3Field, k1CorrectField and k3CorrectField of a BasinCbodPanel to one enabled
 * state, so this task never leaves the four fields partly enabled.
 */
package hms.gui.basin;

class SetFieldsEnabledTask implements Runnable
{
	final BasinCbodPanel panel;
	private final boolean enabled;

	SetFieldsEnabledTask(BasinCbodPanel bcbp, boolean state)
	{
		panel = bcbp;
		enabled = state;
	}

	@Override
	public void run()
	{
		if (enabled)
		{
			panel.k1Field.setEnabled(true);
			panel.k3Field.setEnabled(true);
			panel.k1CorrectField.setEnabled(true);
			panel.k3CorrectField.setEnabled(true);
		}
		else
		{
			panel.k1Field.setEnabled(false);
			panel.k3Field.setEnabled(false);
			panel.k1CorrectField.setEnabled(false);
			panel.k3CorrectField.setEnabled(false);
		}
		return;
	}
}
