/*
 * Puts the given text into a SedimentPanel's bed width field with setInitialText, unless the panel
 * is closed.
 */
package hms.gui.basin;

class SetBedWidthTextTask implements Runnable
{
	final SedimentPanel panel;

	private final String text;

	SetBedWidthTextTask(SedimentPanel owner, String text)
	{
		panel = owner;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.bedWidthField.setInitialText(text);
	}
}
