/*
 * Runnable that refills the owner's snow water equivalent combo from SWE gages, sorted by name
 * with the no-observed entry in front. It tries to keep the previous selection, restores the saved
 * text and re-enables the editor's controls. It exits early if the owner is closed or the combo is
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
 * refreshes combo box of snowwater equivalent
 */
class SweGageUpdater implements Runnable
{
	final ElementEditor owner;

	SweGageUpdater(ElementEditor owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(owner.closed) return;

		//populate combo
		if(owner.observedSweCombo != null)
		{
			// The current selection and saved text are captured first, because setModel below
			// installs a model whose first item is selected.
			String selection = (String)owner.observedSweCombo.getSelectedItem();
			String lastAdded = owner.observedSweCombo.getSavedText();

			DssProject dm = DataManager.getTimeSeriesGageManager();
			List list1 = dm.getGages(TimeSeriesGageType.SWE_GAGE);
			int num1 = list1.size();
			Vector<String> names = new Vector<String>();
			for(int i = 0; i < num1; i++)
			{
				TimeSeriesGage g1 = (TimeSeriesGage)list1.get(i);
				String name = g1.getGageName();
				names.add(name);
			}
			Collections.sort(names, DataUtil.getNameComparator());
			// The placeholder is inserted after sorting, so it is always at index 0; gages C and A
			// become the no-observed entry, A, C.
			names.add(0, Messages.getString("ElementOptions_No_Observed_Name"));

			owner.observedSweCombo.setModel(new DefaultComboBoxModel<String>(names));

			if(selection != null && selection.length() > 0)
			{
				owner.observedSweCombo.setSelectedItem(selection);
				// When the combo reports no selection after the old name is tried, the placeholder
				// is selected and also saved.
				if(owner.observedSweCombo.getSelectedItem() == null)
				{
					owner.observedSweCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
					owner.observedSweCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
				}
			}
			else
			{
				owner.observedSweCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
				owner.observedSweCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
			}

			// A non-empty saved text replaces any placeholder saved above, so an earlier saved
			// gage name is kept.
			if(lastAdded != null && lastAdded.length() > 0) owner.observedSweCombo.setSavedItem(lastAdded);

			owner.setControlsEnabled(true);
		}
	}
}
