/*
 * Runnable that, when run, writes its captured text into the panel's betaCorrect3 field, doing
 * nothing once the panel is closed.
 */
package hms.gui.basin;

class
BetaCorrect3Updater implements Runnable
{
	final BasinNitrogenPanel owner;
	private final String text;

	BetaCorrect3Updater(BasinNitrogenPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.betaCorrect3Field.setInitialText(text);
	}
}
