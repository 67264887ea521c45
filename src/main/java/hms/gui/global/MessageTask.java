package hms.gui.global;

/**
 * Runnable that rewrites the table row of the named element from the model; shared by the soil moisture and linear reservoir sediment editors.
 */
class MessageTask implements Runnable
{
	final BasinElementEditor owner;
	private final String elementName;

	MessageTask(BasinElementEditor owner, String elementName)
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
