package hms.gui.basin;

/**
 * Set the text value displayed in the precip index field.
 *
 */
class PrecipTextUpdate
	implements Runnable
{
	PrecipTextUpdate(SnowMetPanel owner, String value)
	{
		this.owner = owner;
		text = value;
	}
	
	public void run()
	{
		// Skip the update if the panel was released after it was queued.
		if(owner.closed)
			return;

		owner.precipIndexField.setInitialText(text);
	}
	
	final SnowMetPanel owner;
	private final String text;
}
