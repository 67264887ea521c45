/*
 * Relays four parameter events from an AquaticProperties object to a BasinCbodPanel: onEventQ, R,
 * S and T call updateK1, updateK3, updateK1Correct and updateK3Correct, and the new value itself
 * is not passed on. After detach the panel reference is null, and each handler's
 * NullPointerException catch makes any later event do nothing.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.AquaticProperties;
import hms.model.basin.waterquality.ParameterListener;

class BasinWaterQualityListener extends ParameterListener
{
	private BasinCbodPanel panel;
    final BasinCbodPanel owner;

	public BasinWaterQualityListener(BasinCbodPanel ownerPanel,
			AquaticProperties aquaticProperties, BasinCbodPanel targetPanel)
	{
		super(aquaticProperties);
        owner = ownerPanel;
		panel = targetPanel;
	}

	@Override
	public void detach()
	{
		super.detach();
		panel = null;
	}

	@Override
	public void onEventQ(ParameterValue newValue)
	{
		try
		{
			panel.updateK1();
			return;
		}
		catch (NullPointerException e)
		{
			return;
		}
	}

	@Override
	public void onEventR(ParameterValue newValue)
	{
		try
		{
			panel.updateK3();
			return;
		}
		catch (NullPointerException e)
		{
			return;
		}
	}

	@Override
	public void onEventS(ParameterValue newValue)
	{
		try
		{
			panel.updateK1Correct();
			return;
		}
		catch (NullPointerException e)
		{
			return;
		}
	}

	@Override
	public void onEventT(ParameterValue newValue)
	{
		try
		{
			panel.updateK3Correct();
			return;
		}
		catch (NullPointerException e)
		{
			return;
		}
	}
}
