/*
 * Relays two calls on a subbasin element to an editor: setValue triggers refreshRatio and setName
 * triggers updateSweGage. The value and name passed in are not used.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;

/** Updates the element editor when the subbasin changes */
class SubBasinListenerAdapter extends hms.model.basin.NullBasinElement
{
	private ElementEditor owner;
	final ElementEditor parent;

	public SubBasinListenerAdapter(ElementEditor parent, ElementEditor owner,
		hms.model.basin.BasinElement2 basinElement)
	{
		super(basinElement);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Clearing owner turns later calls into caught NullPointerExceptions, so they do nothing.
		owner = null;
	}

	@Override
	public void setValue(HecDouble value)
	{
		try
		{
			owner.refreshRatio();
		}
		catch(NullPointerException e) {;}
	}

	@Override
	public void setName(String string)
	{
		try
		{
			owner.updateSweGage();
		}
		catch(NullPointerException e) {;}
	}
}
