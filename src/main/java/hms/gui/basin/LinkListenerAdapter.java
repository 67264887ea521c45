package hms.gui.basin;

/** Updates the element editor when the basin model changes */
class LinkListenerAdapter extends hms.model.basin.BasinListener
{
	private ElementEditor owner;
	final ElementEditor parent;

	public LinkListenerAdapter(ElementEditor parent, ElementEditor owner,
							   hms.model.basin.BasinModel basin)
	{
		super(basin);
		this.parent = parent;
		this.owner = owner;
	}

	/**
	 * Clearing the owner turns later callbacks into no-ops through the caught
	 * NullPointerException.
	 */
	@Override
	public void detach()
	{
		super.detach();
		owner = null;
	}

	/**
	 * Updates basin name when changed.
	 * @param name Basin name
	 */
	@Override
	public void onNameChanged(String name)
	{
		try
		{
			owner.showBasinName(name);
		}
		catch(NullPointerException e) {;}
	}

	/**
	 * Both the primary and the secondary change only re-evaluate which controls are enabled, and
	 * the enable flag passed in is not used.
	 */
	public void onSecondaryChanged(boolean enable)
	{
		try
		{
			owner.setControlsEnabled(false);
		}
		catch(NullPointerException e) {;}
	}

	public void onPrimaryChanged(boolean enable)
	{
		try
		{
			owner.setControlsEnabled(false);
		}
		catch(NullPointerException e) {;}
	}
}
