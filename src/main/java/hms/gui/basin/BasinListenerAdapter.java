package hms.gui.basin;

/** Updates the element editor when the basin element changes */
class BasinListenerAdapter extends hms.model.basin.AbstractBasinElement 
{
	private ElementEditor owner;
	final ElementEditor parent;

	public BasinListenerAdapter(ElementEditor parent, ElementEditor owner,
								hms.model.basin.BasinComponent basin)
	{
		super(basin);
		this.parent = parent;
		this.owner = owner;
	}

	/**
	 * Clearing the owner makes any later callbacks throw NullPointerException, which each handler
	 * swallows, so events after disposal do nothing.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		owner = null;
	}

	/**
	 * Update element name when changed.
	 * @param oldName Original name of element
	 * @param newName New name of element
	 */
	@Override
	public void onRename(String oldName, String newName)
	{
		// The owner is null after dispose, and the exception caught here turns late events into
		// no-ops.
		try
		{
			owner.setElementNameText(newName);
		}
		catch(NullPointerException e) {;}
	}

	/**
	 * A state change saves the element without refreshing the controls immediately.
	 */
	@Override
	public void onChange(String state)
	{
		try
		{
			owner.saveElement(false);
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void onDescriptionChanged(String description)
	{
		try
		{
			owner.selectDownstreamElement(false);
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void onDownstreamChanged(String downstream)
	{
		try
		{
			owner.updateDownstreamControls(false);
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void onElementChanged(hms.model.basin.ElementData element)
	{
		try
		{
			owner.updateBasinControls(false);
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void onSettingsChanged(hms.ParameterValue pv, String state)
	{
		try
		{
			owner.refreshSettings();
		}
		catch(NullPointerException e) {;}
	}
}
