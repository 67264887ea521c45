/*
 * Runnable that, when run, writes its captured text into the settings panel's wqField5, doing
 * nothing once the panel is closed.
 */
package hms.gui.basin;

class
SetNitrateSorptionTextTask implements Runnable
{
	final BasinSettingsPanel owner;
	private final String text; 

	SetNitrateSorptionTextTask(BasinSettingsPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.wqField5.setInitialText(text);
	}
}
