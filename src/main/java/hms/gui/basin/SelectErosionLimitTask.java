/*
 * Shows a model erosion limit method in a SedimentPanel's combo by setting both the selected and
 * the saved item. CHARACTERISTIC_LENGTH selects the HVR_ErosionLimit_LDRatio entry and NONE
 * selects HVR_ErosionLimit_None, while any other method leaves the combo as it is.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ErosionLimitMethod;

class SelectErosionLimitTask implements Runnable
{
	final SedimentPanel panel;

	private final ErosionLimitMethod method;

	SelectErosionLimitTask(SedimentPanel panel, ErosionLimitMethod method)
	{
		this.panel = panel;
		this.method = method;
	}

	@Override
	public void run()
	{
		if (method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
		{
			panel.erosionLimitCombo.setSelectedItem(Messages.getString(
					"HVR_ErosionLimit_LDRatio"));
			panel.erosionLimitCombo
					.setSavedItem(Messages.getString("HVR_ErosionLimit_LDRatio"));
		}
		else if (method.equals(ErosionLimitMethod.NONE))
		{
			panel.erosionLimitCombo.setSelectedItem(Messages.getString(
					"HVR_ErosionLimit_None"));
			panel.erosionLimitCombo.setSavedItem(Messages.getString(
					"HVR_ErosionLimit_None"));
		}
	}
}
