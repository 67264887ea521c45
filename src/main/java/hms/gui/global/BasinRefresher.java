package hms.gui.global;

/**
 * Runnable that rewrites the Smith Parlange table row of the named subbasin from the model.
 */
class BasinRefresher implements Runnable
{
	final SmithParlangeEditor owner;
	private final String elementName;

	BasinRefresher(SmithParlangeEditor owner, String elementName)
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
