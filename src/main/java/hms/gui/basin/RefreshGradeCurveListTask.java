/*
 * Refills a SedimentPanel's grade curve combo with the names of all DIAMETER_PERCENT_TABLE paired
 * data tables, sorted by the shared name comparator, with the HVR_InitGradeCurve_None entry placed
 * first. The current selection is restored if the combo still resolves it; otherwise None is
 * selected. The saved item is then put back from the text captured before the model was replaced.
 * The combo and paired data button are enabled only when at least one table exists.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshGradeCurveListTask implements Runnable
{
	final SedimentPanel panel;

	RefreshGradeCurveListTask(SedimentPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		final String selection = (String) panel.initGradeCurveCombo
				.getSelectedItem();
		// Captured before setModel because the fallbacks below may overwrite the saved item with
		// None; the step after them puts this value back when it is non-empty.
		final String oldSelection = panel.initGradeCurveCombo.getSavedText();
		final List l = DataManager.getPairedDataManager().getPairedDataList(
				PairedDataType.DIAMETER_PERCENT_TABLE);
		Vector v = new Vector(l.size());
		for (int idx = 0; idx < l.size(); ++idx)
			v.add(((PairedDataTable) l.get(idx)).getName());
		Collections.sort(v, DataUtil.getNameComparator());
		v.add(0, Messages.getString(
				"HVR_InitGradeCurve_None"));
		panel.initGradeCurveCombo
				.setModel(new DefaultComboBoxModel(v));
		if (selection != null && selection.length() > 0)
		{
			panel.initGradeCurveCombo.setSelectedItem(selection);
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
		if (oldSelection != null && oldSelection.length() > 0)
			panel.initGradeCurveCombo.setSavedItem(oldSelection);
		// A size below 2 means only the None entry is present. For example, no tables gives a
		// one-item list, and both controls are disabled.
		if (panel.initGradeCurveCombo.getModel().getSize() < 2)
		{
			panel.initGradeCurveCombo.setEnabled(false);
			panel.pairedDataButton.setEnabled(false);
		}
		else
		{
			panel.initGradeCurveCombo.setEnabled(true);
			panel.pairedDataButton.setEnabled(true);
		}
	}
}
