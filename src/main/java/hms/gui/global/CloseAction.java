package hms.gui.global;

/**
 * Runnable that rewrites the bounded recession table row of the named subbasin from the model.
 */
class CloseAction implements Runnable
{
	final BoundedRecessionTablePanel owner;
	private final String elementName;

	CloseAction(BoundedRecessionTablePanel owner, String elementName)
	{
		this.owner = owner;
		this.elementName = elementName;
	}

	@Override
	public void run()
	{
		owner.reloadRow(elementName);
	}
}
