package hms.gui.global;

/**
 * Runnable that rewrites the table row of the named reach from its sediment settings.
 */
class MessageNotifyTask implements Runnable
{
	final SedimentNoneReachEditor owner;
	private final String elementName;

	MessageNotifyTask(SedimentNoneReachEditor owner, String elementName)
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
