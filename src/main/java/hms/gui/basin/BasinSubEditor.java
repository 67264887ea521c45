package hms.gui.basin;

/** Updates the panel when the element is renamed */
public class BasinSubEditor extends hms.model.basin.DiversionAdapter
{
	protected DiversionPanel downstreamEditor;
	final DiversionPanel parent;

	public BasinSubEditor(DiversionPanel parent, DiversionPanel panel,
						  hms.model.basin.Diversion diversion)
	{
		super(diversion);
		this.parent = parent;
		this.downstreamEditor = panel;
	}

	/**
	 * Clearing the editor makes later rename events no-ops through the caught
	 * NullPointerException.
	 */
	@Override
	public void detach()
	{
		super.detach();
		downstreamEditor = null;
	}

	/**
	 * Updates the status text when the element is renamed.
	 * @param oldName Old name for basin element
	 * @param newName Name that element was renamed to
	 */
	@Override
	public void onStringPairChanged(String oldName, String newName)
	{
		// The new name becomes the status text, and the old name is not used.
		try
		{
			downstreamEditor.setStatusText(newName);
		}
		catch(NullPointerException e) {;}
	}
}
