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
	public void detach()
	{
		super.detach();
		owner = null;
	}

	/**
	 * Update element name when changed.
	 * @param oldName Original name of element
	 * @param newName New name of element
	 */
	@Override
	public void onStringPairChanged(String oldName, String newName)
	{
		// The owner is null after dispose, and the exception caught here turns late events into
		// no-ops.
		try
		{
			owner.showElementName(newName);
		}
		catch(NullPointerException e) {;}
	}

	/**
	 * An enabled change refreshes the controls later.
	 */
	@Override
	public void onEnabledChanged(boolean enabled)
	{
		try
		{
			owner.setControlsEnabled(false);
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void onStageFlowChanged(hms.model.basin.BasinAttributes table)
	{
		try
		{
			owner.selectEdfTable(false);
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void onReferenceChanged(hms.ParameterValue pv, String state)
	{
		try
		{
			owner.updateRefQ();
		}
		catch(NullPointerException e) {;}
	}
}
