/*
 * Runnable that, when run, sets the panel's name label to its captured text unless the panel is
 * closed.
 */
package hms.gui.basin;

class
NameLabelUpdater3 implements Runnable
{
	final BasinNitrogenPanel owner;
	private final String text;

	NameLabelUpdater3(BasinNitrogenPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.nameLabel.setText(text);
	}
}
