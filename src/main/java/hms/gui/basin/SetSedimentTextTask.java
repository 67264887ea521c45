/*
 * Runnable that, when run, writes its captured text into the settings panel's
 * nitriteTransferField, doing nothing once the panel is closed.
 */
package hms.gui.basin;

class
SetSedimentTextTask implements Runnable
{
	final BasinSettingsPanel owner;
	private final String text; 

	SetSedimentTextTask(BasinSettingsPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.nitriteTransferField.setInitialText(text);
	}
}
