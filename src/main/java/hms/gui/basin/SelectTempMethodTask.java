/*
 * Sets a SedimentPanel's temperature method combo, both the selected and the saved item, to the
 * HVR_TempMethod_Gage entry when usingGage is true and to HVR_TempMethod_Average otherwise.
 * LayoutRefresher2 reads this choice to add either the gage row or the average row.
 */
package hms.gui.basin;

import hms.Messages;

class SelectTempMethodTask implements Runnable
{
	final SedimentPanel panel;

	private final boolean usingGage;

	SelectTempMethodTask(SedimentPanel panel, boolean usingGage)

	{
		this.panel = panel;
		this.usingGage = usingGage;
	}

	@Override
	public void run()
	{
		if (usingGage)
		{
			panel.tempMethodCombo.setSelectedItem(Messages.getString(
					"HVR_TempMethod_Gage"));
			panel.tempMethodCombo
					.setSavedItem(Messages.getString(
							"HVR_TempMethod_Gage"));
		}
		else
		{
			panel.tempMethodCombo.setSelectedItem(Messages.getString(
					"HVR_TempMethod_Average"));
			panel.tempMethodCombo
					.setSavedItem(Messages.getString(
							"HVR_TempMethod_Average"));
		}
	}
}
