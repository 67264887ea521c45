/*
 * Runnable that, when run, writes its captured text into the settings panel's ammonium transfer
 * field, doing nothing once the panel is closed.
 */
package hms.gui.basin;

class
SetAmmoniumTransferTextTask implements Runnable
{
	final BasinSettingsPanel owner;
	private final String text; 

	SetAmmoniumTransferTextTask(BasinSettingsPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.ammoniumTransferField.setInitialText(text);
	}
}
