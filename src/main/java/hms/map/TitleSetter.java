/*
 * Wraps a dialog title change as a Runnable, so the change can be run later.
 */
package hms.map;

class TitleSetter implements Runnable {

	final MapListDialog owner;
	private final String title;


	TitleSetter(final MapListDialog dialog, final String theTitle)
	{
		this.owner = dialog;
		this.title = theTitle;
	}

	public void run()
	{
		owner.setTitle(title);
	}

}
