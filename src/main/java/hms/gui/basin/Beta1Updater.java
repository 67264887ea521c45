/*
 * Runnable that, when run, copies its captured text into the panel's beta1 field unless the panel
 * is closed.
 */
package hms.gui.basin;

class
Beta1Updater implements Runnable
{
	final BasinNitrogenPanel owner;
	private final String text;

	Beta1Updater(BasinNitrogenPanel owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	public void
	run()
	{
		if (owner.closed)
			return;
		owner.beta1Field.setInitialText(text);
	}
}
