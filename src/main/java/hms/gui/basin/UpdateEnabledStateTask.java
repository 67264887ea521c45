/*
 * Enables or disables a SedimentPanel's sediment controls as a group. Disabling turns off every
 * control. Enabling turns on each combo and field, except that the grade curve combo with its
 * paired data button, and the gage combo with its button, are enabled only when their list holds
 * more than one entry.
 */
package hms.gui.basin;

class UpdateEnabledStateTask implements Runnable
{
	final SedimentPanel panel;

	private final boolean enabled;

	UpdateEnabledStateTask(SedimentPanel panel, boolean state)

	{
		this.panel = panel;
		this.enabled = state;
	}

	@Override
	public void run()
	{
		if (enabled)
		{
			// RefreshGradeCurveListTask and RefreshTempGageListTask put a None entry first, so a
			// size of 1 leaves nothing to choose. With two gages the gage list has size 3, and
			// both gage controls are enabled.
			if (panel.initGradeCurveCombo.getModel().getSize() > 1)
			{
				panel.initGradeCurveCombo.setEnabled(true);
				panel.pairedDataButton.setEnabled(true);
			}
			else
			{
				panel.initGradeCurveCombo.setEnabled(false);
				panel.pairedDataButton.setEnabled(false);
			}
			panel.erosionLimitCombo.setEnabled(true);
			panel.depositionLimitCombo.setEnabled(true);
			panel.tempMethodCombo.setEnabled(true);
			if (panel.tempGageCombo.getModel().getSize() > 1)
			{
				panel.tempGageCombo.setEnabled(true);
				panel.tempGageButton.setEnabled(true);
			}
			else
			{
				panel.tempGageCombo.setEnabled(false);
				panel.tempGageButton.setEnabled(false);
			}
			panel.tempAvgField.setEnabled(true);
			panel.bedWidthField.setEnabled(true);
			panel.bedDepthField.setEnabled(true);
			panel.activeFactorField.setEnabled(true);
		}
		else
		{
			panel.initGradeCurveCombo.setEnabled(false);
			panel.pairedDataButton.setEnabled(false);
			panel.erosionLimitCombo.setEnabled(false);
			panel.depositionLimitCombo.setEnabled(false);
			panel.tempMethodCombo.setEnabled(false);
			panel.tempGageCombo.setEnabled(false);
			panel.tempGageButton.setEnabled(false);
			panel.tempAvgField.setEnabled(false);
			panel.bedWidthField.setEnabled(false);
			panel.bedDepthField.setEnabled(false);
			panel.activeFactorField.setEnabled(false);
		}
	}
}
