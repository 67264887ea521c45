/*
 * Rebuilds the optional rows of the element source panel when the basin's evapotranspiration or
 * snowmelt setting changes.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class FlowSync extends BasinListener
{
	private ElementSourcePanel panel;
	final ElementSourcePanel owner;

	public FlowSync(ElementSourcePanel outer, ElementSourcePanel panel, BasinModel model)
	{
		super(model);
		owner = outer;
		this.panel = panel;
	}

	/**
	 * Detaches the listener from the model.
	 */
	@Override
	public void detach()
	{
		super.detach();
		// Clearing the panel after leaving the model makes any event already under way hit a null
		// reference, which both handlers swallow.
		panel = null;
	}
	
	@Override
	public void onEvapotranspirationChanged(boolean selectedChanged)
	{
		try
		{
			panel.updateOptionalRows(false);
		}
		catch (NullPointerException npe)
		{
		}
	}

	@Override
	public void onSnowMeltChanged(boolean updatePending)
	{
		try
		{
			panel.updateOptionalRows(false);
		}
		catch (NullPointerException npe)
		{
		}
	}
}
