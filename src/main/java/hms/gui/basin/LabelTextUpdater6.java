package hms.gui.basin;

class LabelTextUpdater6 implements Runnable
{
	final ElementEditor owner;
	/** the name to show */
	private final String name;

	LabelTextUpdater6(ElementEditor owner, String name)
	{
		this.owner = owner;

		this.name = name;
	}


	/**
	 * sets the name for the title label of the edit panel
	 */
	@Override
	public void run()
	{
		// Does nothing once the editor is closed.
		if(owner.closed) return;

		owner.basinNameValue.setText(name);
	}
}
