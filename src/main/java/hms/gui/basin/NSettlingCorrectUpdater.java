/*
 * Runnable that, when run, writes its captured text into the panel's nSettlingCorrect field, doing
 * nothing once the panel is closed.
 */
package hms.gui.basin;

class
NSettlingCorrectUpdater implements Runnable
{
	final BasinNitrogenPanel owner;
	private final String text;

	NSettlingCorrectUpdater(BasinNitrogenPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.nSettlingCorrectField.setInitialText(text);
	}
}
