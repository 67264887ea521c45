/*
 * Puts the given text into a SedimentPanel's active factor field with setInitialText, unless the
 * panel is closed.
 */
package hms.gui.basin;

class SetActiveFactorTextTask implements Runnable
{
	final SedimentPanel panel;

	private final String text;

	SetActiveFactorTextTask(SedimentPanel owner, String text)
	{
		panel = owner;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.activeFactorField.setInitialText(text);
	}
}
