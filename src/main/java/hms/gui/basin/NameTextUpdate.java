package hms.gui.basin;

/**
 * Code to set the text value in the name field of the panel and wrap
 * the update in a one-time executable.
 *
 */
class NameTextUpdate
	implements Runnable
{
	NameTextUpdate(SnowMetPanel owner, String value)
	{
		this.owner = owner;
		text = value;
	}
	
	public void run()
	{
		// A released panel keeps its last name; the queued rename is dropped.
		if(owner.closed)
			return;

    owner.nameLabel.setText(text);
	}
	
	final SnowMetPanel owner;
	private final String text;
}
