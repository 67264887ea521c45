/*
 * Runnable that rebuilds the owner's sediment combo from the sediment-load gages, sorted by name
 * with the no-observed entry first. It restores the prior selection when that name is still
 * listed, keeps the saved text, and then re-enables the editor's controls. It does nothing once
 * the owner is closed or when the combo is null.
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
 * Refreshes the list of sediment gages.
 */
class SedimentGageUpdater implements Runnable
{
	final ElementEditor owner;

	SedimentGageUpdater(ElementEditor owner)
	{
		this.owner = owner;
	}


	/**
	 * Refreshes the list of sediment gages.
	 */
	@Override
	public void run()
	{
		if(owner.closed) return;

		//populate combo
		if(owner.observedSedimentCombo != null)
		{
			// The selection and saved text are read before setModel, because the new
			// DefaultComboBoxModel selects its first item and the old values would be lost.
			String selection = (String)owner.observedSedimentCombo.getSelectedItem();
			String lastAdded = owner.observedSedimentCombo.getSavedText();

			DssProject dm = DataManager.getTimeSeriesGageManager();
			List list1 = dm.getGages(TimeSeriesGageType.SEDIMENT_LOAD);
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

			owner.observedSedimentCombo.setModel(new DefaultComboBoxModel<String>(names));

			// Unlike the stage and swe updaters, this one detects a vanished selection with
			// names.contains rather than by checking the combo for a null selection.
			if(selection != null && selection.length() > 0)
			{
				owner.observedSedimentCombo.setSelectedItem(selection);
				// If the previous selection is no longer in the list, the placeholder is
				// selected instead.
				if(!names.contains(selection))
				{
					owner.observedSedimentCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
					owner.observedSedimentCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
				}
			}
			else
			{
				owner.observedSedimentCombo.setSelectedItem(Messages.getString("ElementOptions_No_Observed_Name"));
				owner.observedSedimentCombo.setSavedItem(Messages.getString("ElementOptions_No_Observed_Name"));
			}

			// A non-empty saved text overrides the saved item set above: if the saved text was
			// Gage A and the selection vanished, the placeholder is selected but Gage A stays
			// saved.
			if(lastAdded != null && lastAdded.length() > 0) owner.observedSedimentCombo.setSavedItem(lastAdded);

			// Controls are re-enabled only when the combo exists; with a null combo the method
			// ends without this call.
			owner.setControlsEnabled(true);
		}
	}
}
