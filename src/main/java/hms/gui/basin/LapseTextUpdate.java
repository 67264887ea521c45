package hms.gui.basin;

/**
 * Set the text value displayed in the lapse field.
 *
 */
class LapseTextUpdate
	implements Runnable
{
	LapseTextUpdate(SnowMetPanel owner, String value)
	{
		this.owner = owner;
		text = value;
	}
	
	public void run()
	{
		// The panel may be released after this update was queued; skip it then.
		if(owner.closed)
			return;

    owner.lapseField.setInitialText(text);
	}
	
	final SnowMetPanel owner;
	private final String text;
}
