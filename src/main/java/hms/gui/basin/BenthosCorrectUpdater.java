/*
 * Runnable that, when run, writes its captured text into the panel's benthos correction field,
 * doing nothing once the panel is closed.
 */
package hms.gui.basin;

class
BenthosCorrectUpdater implements Runnable
{
	final BasinNitrogenPanel owner;
	private final String text;

	BenthosCorrectUpdater(BasinNitrogenPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.benthosCorrectField.setInitialText(text);
	}
}
