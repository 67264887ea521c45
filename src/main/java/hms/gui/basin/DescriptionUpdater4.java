package hms.gui.basin;

/**
 * updates the element's description.
 * used to change the descriptions from non-gui threads
 */
class DescriptionUpdater4 implements Runnable
{
	final AreaPanel owner;
	/** the description to set */
	private final String description;

	DescriptionUpdater4(AreaPanel owner, String description)
	{
		this.owner = owner;

		this.description = description;
	}

	/**
	 * updates the description fields
	 */
	@Override
	public void run()
	{
		if(owner.closed) return;

		// The text is set as the field's initial text rather than as an edit, and is skipped once
		// the panel is closed.
		owner.descriptionField.setInitialText(description);
	}
}
