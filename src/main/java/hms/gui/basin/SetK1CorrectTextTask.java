/*
 * Puts the given text into a BasinCbodPanel's k1CorrectField with setInitialText, unless the panel
 * is closed.
 */
package hms.gui.basin;

class SetK1CorrectTextTask implements Runnable
{
	final BasinCbodPanel panel;
	private final String text;

	SetK1CorrectTextTask(BasinCbodPanel bcbp, String text)
	{
		panel = bcbp;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.k1CorrectField.setInitialText(text);
	}
}
