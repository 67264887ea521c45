/*
 * Runnable that refills the owner's pool combo with stage gages, sorted by name behind the
 * no-observed entry. It keeps the previous selection where possible, restores the saved text and
 * re-enables the editor's controls. It returns early when the owner is closed or the combo is
 * null.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DssProject;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * updates the stage gage combo
 */
class StageGageUpdater implements Runnable
{
	final ElementEditor owner;

	StageGageUpdater(ElementEditor owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(owner.closed) return;

		//populate combo
		if(owner.observedPoolCombo != null)
		{
			// Both values are read before the model is replaced, because the new model starts with
			// its first item selected.
			String selection = (String)owner.observedPoolCombo.getSelectedItem();
			String lastAdded = owner.observedPoolCombo.getSavedText();

			DssProject dm = DataManager.getTimeSeriesGageManager();
			List list1 = dm.getGages(TimeSeriesGageType.STAGE_GAGE);
			int num1 = list1.size();
			Vector<String> names = new Vector<String>();
			for(int i = 0; i < num1; i++)
			{
				TimeSeriesGage g1 = (TimeSeriesGage)list1.get(i);
				String name = g1.getGageName();
				names.add(name);
			}
			Collections.sort(names, DataUtil.getNameComparator());
			names.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

			owner.observedPoolCombo.setModel(new DefaultComboBoxModel<String>(names));

			if(selection != null && selection.length() > 0)
			{
				owner.observedPoolCombo.setSelectedItem(selection);
				// If the combo reports no selection after the old one is tried, the placeholder
				// becomes both the selected and the saved item.
				if(owner.observedPoolCombo.getSelectedItem() == null)
				{
					owner.observedPoolCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
					owner.observedPoolCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
				}
			}
			else
			{
				owner.observedPoolCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
				owner.observedPoolCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
			}

			// A non-empty saved text overrides the placeholder saved just above, so the combo
			// keeps its earlier saved value; for example, saved text Gage B survives even when the
			// selection falls back.
			if(lastAdded != null && lastAdded.length() > 0) owner.observedPoolCombo.setSavedItem(lastAdded);

			// This call is reached only when the pool combo exists.
			owner.setControlsEnabled(true);
		}
	}
}
