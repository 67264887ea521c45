package hms.gui.basin;

/**
 * sets the output file field text.
 */
class OutputFileUpdater implements Runnable
{
	final AreaPanel owner;
	private final String text;

	OutputFileUpdater(AreaPanel owner, String text)
	{
		this.owner = owner;

		this.text = text;
	}

	/**
	 * does the replacing
	 */
	@Override
	public void run()
	{
		if(owner.closed) return;

		// Skipped once the panel is closed. The text becomes the field's initial value.
		owner.outputField.setInitialText(text);
	}
}
