package hms.gui.basin;

/**
 * Sets the text of the owner's initial outflow field later.
 */

class CloseAction implements Runnable
{
	final CombinationSampler owner;
	/** Text to put in the field*/
	private final String text;

	CloseAction(CombinationSampler owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}

	/**
	 * Sets the text to the field
	 */
	@Override
	public void run()
	{
		// Does nothing once the owner is closed. Sets the initial outflow field's initial text.
		if(owner.closed) return;

		owner.initialOutflowParameter.setInitialText(text);
	}
}
