package hms.gui.basin;

/**
 * updates the name label
 * used to change the name from a non-GUI thread
 */
class NameLabelUpdater4 implements Runnable
{
	final AreaPanel owner;
	/** the new name label */
	private final String name;

	NameLabelUpdater4(AreaPanel owner, String name)
	{
		this.owner = owner;

		this.name = name;
	}

	/**
	 * updates the name label
	 */
	@Override
	public void run()
	{
		// Does nothing if the panel was released after this update was queued.
		if(owner.closed) return;

		owner.nameLabel.setText(name);
	}
}
