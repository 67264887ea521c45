package hms.gui.basin;

import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.PrecipChild;

/**
 * Refreshes the gage table panel when its precipitation method updates its children. After
 * detach the panel is null and late events are ignored.
 */
class PrecipTableListener extends PrecipChild
{
	private PrecipGageTablePanel panel;
	final PrecipGageTablePanel owner;

	public PrecipTableListener(PrecipGageTablePanel owner, PrecipGageTablePanel panel, AbstractPrecip precip)
	{
		super(precip);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach()
	{
		super.detach();
		panel = null;
	}

	@Override
	public void notifyUpdate()
	{
		try
		{
			panel.refresh();
		}
		catch (NullPointerException npe)
		{
		}
	}
}
