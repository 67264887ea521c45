/*
 * Selects a grade curve name in an open SedimentPanel's combo and makes it the saved item too. A
 * null or empty name, or one after which the combo reports no selection, ends with the
 * HVR_InitGradeCurve_None entry as both the selected and the saved item.
 */
package hms.gui.basin;

import hms.Messages;

class SelectGradeCurveTask implements Runnable
{
	final SedimentPanel panel;

	private final String curve;

	SelectGradeCurveTask(SedimentPanel panel, String curve)

	{
		this.panel = panel;
		this.curve = curve;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		if (curve != null && curve.length() > 0)
		{
			panel.initGradeCurveCombo.setSelectedItem(curve);
			panel.initGradeCurveCombo.setSavedItem(curve);
			if (panel.initGradeCurveCombo.getSelectedItem() == null)
			{
				panel.initGradeCurveCombo.setSelectedItem(Messages.getString(
						"HVR_InitGradeCurve_None"));
				panel.initGradeCurveCombo
						.setSavedItem(Messages.getString(
								"HVR_InitGradeCurve_None"));
			}
		}
		else
		{
			panel.initGradeCurveCombo.setSelectedItem(Messages.getString(
					"HVR_InitGradeCurve_None"));
			panel.initGradeCurveCombo.setSavedItem(Messages.getString(
					"HVR_InitGradeCurve_None"));
		}

	}
}
