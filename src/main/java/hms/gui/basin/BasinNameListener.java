/*
 * Forwards basin name changes from a BasinModel to a BasinCbodPanel through setMessage. detach
 * clears the target, so a later notification meets a null reference, and the caught
 * NullPointerException turns it into a no-op.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinNameListener extends BasinListener
{
	private BasinCbodPanel target;
    final BasinCbodPanel owner;

	public BasinNameListener(BasinCbodPanel ownerPanel, BasinModel basin,
			BasinCbodPanel targetPanel)
	{
		super(basin);
        owner = ownerPanel;
		target = targetPanel;
	}

	@Override
	public void detach()
	{
		super.detach();
		target = null;
	}

	@Override
	public void onNameChanged(String newName)
	{
		try
		{
			target.setMessage(newName);
			return;
		}
		catch (NullPointerException e)
		{
			return;
		}
	}
}
