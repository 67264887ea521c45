/*
 * Selects a temperature gage name in an open SedimentPanel's gage combo and records it as the
 * saved item. A null or empty name, or one after which the combo reports no selection, falls back
 * to the HVR_TempGage_None entry for both.
 */
package hms.gui.basin;

import hms.Messages;

class SelectTempGageTask implements Runnable
{
	final SedimentPanel panel;

	private final String gageName;

	SelectTempGageTask(SedimentPanel panel, String gage)
	{
		this.panel = panel;
		this.gageName = gage;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		if (gageName != null && gageName.length() > 0)
		{
			panel.tempGageCombo.setSelectedItem(gageName);
			panel.tempGageCombo.setSavedItem(gageName);
			if (panel.tempGageCombo.getSelectedItem() == null)
			{
				panel.tempGageCombo
						.setSelectedItem(Messages.getString("HVR_TempGage_None"));
				panel.tempGageCombo
						.setSavedItem(Messages.getString("HVR_TempGage_None"));
			}
		}
		else
		{
			panel.tempGageCombo
					.setSelectedItem(Messages.getString("HVR_TempGage_None"));
			panel.tempGageCombo.setSavedItem(Messages.getString("HVR_TempGage_None"));
		}

	}
}
