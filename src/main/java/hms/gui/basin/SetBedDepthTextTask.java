/*
 * Puts the given text into a SedimentPanel's bed depth field with setInitialText, unless the panel
 * is closed.
 */
package hms.gui.basin;

class SetBedDepthTextTask implements Runnable
{
	final SedimentPanel panel;

	private final String text;

	SetBedDepthTextTask(SedimentPanel owner, String text)
	{
		panel = owner;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		panel.bedDepthField.setInitialText(text);
	}
}
