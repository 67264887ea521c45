/*
 * Runnable that, when run, writes its captured text into the panel's organic settling field, doing
 * nothing once the panel is closed.
 */
package hms.gui.basin;

class
OrganicSettlingUpdater implements Runnable
{
	final BasinNitrogenPanel owner;
	private final String text;

	OrganicSettlingUpdater(BasinNitrogenPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.organicSettlingField.setInitialText(text);
	}
}
