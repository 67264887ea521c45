/*
 * Shows a model deposition limit method in a SedimentPanel's combo by setting both the selected
 * and the saved item. FALL_VELOCITY maps to the HVR_DepositionLimit_EffDepth entry, which
 * LayoutRefresher2 checks before adding the temperature rows, and NONE maps to
 * HVR_DepositionLimit_None. Any other method leaves the combo unchanged.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.DepositionLimitMethod;

class SelectDepositionLimitTask implements Runnable
{
	final SedimentPanel panel;

	private final DepositionLimitMethod method;

	SelectDepositionLimitTask(SedimentPanel panel,
			DepositionLimitMethod method)
	{
		this.panel = panel;
		this.method = method;
	}

	@Override
	public void run()
	{
		if (method.equals(DepositionLimitMethod.FALL_VELOCITY))
		{
			panel.depositionLimitCombo.setSelectedItem(Messages.getString(
					"HVR_DepositionLimit_EffDepth"));
			panel.depositionLimitCombo
					.setSavedItem(Messages.getString(
							"HVR_DepositionLimit_EffDepth"));
		}
		else if (method.equals(DepositionLimitMethod.NONE))
		{
			panel.depositionLimitCombo.setSelectedItem(Messages.getString(
					"HVR_DepositionLimit_None"));
			panel.depositionLimitCombo.setSavedItem(Messages.getString(
					"HVR_DepositionLimit_None"));
		}
	}
}
