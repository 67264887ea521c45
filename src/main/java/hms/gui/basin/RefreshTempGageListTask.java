/*
 * Refills a SedimentPanel's temperature gage combo with the names of all temperature gages, sorted
 * with the shared name comparator and led by the HVR_TempGage_None entry, then re-enables the
 * panel's fields. A selection the combo no longer resolves after the model swap falls back to
 * None, and a saved text captured beforehand is put back. Nothing happens when the panel is closed
 * or has no gage combo.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshTempGageListTask implements Runnable
{
	final SedimentPanel panel;

	RefreshTempGageListTask(SedimentPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		if (panel.closed)
			return;
		if (panel.tempGageCombo != null)
		{
			final String selection = (String) panel.tempGageCombo
					.getSelectedItem();
			final String oldSelection = panel.tempGageCombo.getSavedText();
			final List l = DataManager.getTimeSeriesGageManager()
					.getGages(TimeSeriesGageType.TEMPERATURE_GAGE);
			final int count = l.size();
			Vector v = new Vector();
			for (int idx = 0; idx < count; ++idx)
				v.add(((TimeSeriesGage) l.get(idx)).getGageName());
			Collections.sort(v, DataUtil.getNameComparator());
			v.add(0, Messages.getString("HVR_TempGage_None"));
			panel.tempGageCombo
					.setModel(new DefaultComboBoxModel(v));
			if (selection != null && selection.length() > 0)
			{
				panel.tempGageCombo.setSelectedItem(selection);
				if (panel.tempGageCombo.getSelectedItem() == null)
				{
					panel.tempGageCombo
							.setSelectedItem(Messages.getString(
									"HVR_TempGage_None"));
					panel.tempGageCombo
							.setSavedItem(Messages.getString(
									"HVR_TempGage_None"));
				}
			}
			else
			{
				panel.tempGageCombo
						.setSelectedItem(Messages.getString("HVR_TempGage_None"));
				panel.tempGageCombo
						.setSavedItem(Messages.getString("HVR_TempGage_None"));
			}
			// Runs after the fallbacks, so a non-empty earlier saved text wins over the None
			// written above.
			if (oldSelection != null && oldSelection.length() > 0)
				panel.tempGageCombo.setSavedItem(oldSelection);
			panel.setFieldsEnabled(true);

		}
	}
}
