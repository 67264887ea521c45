/*
 * Puts the given text into a BasinCbodPanel's k3CorrectField with setInitialText, unless the panel
 * is closed.
 */
package hms.gui.basin;

class SetK3CorrectTextTask implements Runnable
{
	final BasinCbodPanel panel;
	private final String text;

	SetK3CorrectTextTask(BasinCbodPanel bcbp, String text)
	{
		panel = bcbp;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.k3CorrectField.setInitialText(text);
	}
}
