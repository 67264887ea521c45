/*
 * Rebuilds the editor's combo box from the paired-data manager's stage-flow tables, keeps the
 * earlier selection where it can, and then enables the editor's controls. A closed editor or a
 * missing box is left untouched.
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

/**
 * refreshes the list of stage-flow tables
 */
class EdfTableUpdater implements Runnable
{
	final ElementEditor owner;

	EdfTableUpdater(ElementEditor owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(owner.closed) return;

		if(owner.edfCombo != null)
		{
			// The selection and saved text are read before setModel replaces the list, since the
			// new model would drop them.
			String lastSelected = (String)owner.edfCombo.getSelectedItem();

			String lastAdded = owner.edfCombo.getSavedText();
			hms.model.data.PairedDataManager dm = DataManager.getPairedDataManager();
			List list = dm.getTables(PairedDataType.STAGE_FLOW_TABLE);
			Vector<String> names = new Vector<String>(list.size());
			for(int i = 0; i < list.size(); i++)
			{
				PairedDataTable pdt = (PairedDataTable)list.get(i);
				names.add(pdt.getName());
			}
			Collections.sort(names, DataUtil.getNameComparator());
			// The placeholder is added after sorting so that it stays first; for example, tables B
			// and A give placeholder, A, B.
			names.add(0, Messages.getString("ElementOptions_No_EDF_Name"));
			owner.edfCombo.setModel(new DefaultComboBoxModel<String>(names));

			if(lastSelected != null && lastSelected.length() > 0)
			{
				owner.edfCombo.setSelectedItem(lastSelected);
				// The earlier name may belong to a table that has since been removed, in which
				// case the placeholder is selected and saved.
				if(owner.edfCombo.getSelectedItem() == null)
				{
					owner.edfCombo.setSelectedItem(Messages.getString("ElementOptions_No_EDF_Name"));
					owner.edfCombo.setSavedItem(Messages.getString("ElementOptions_No_EDF_Name"));
				}
			}
			else
			{
				owner.edfCombo.setSelectedItem(Messages.getString("ElementOptions_No_EDF_Name"));
				owner.edfCombo.setSavedItem(Messages.getString("ElementOptions_No_EDF_Name"));
			}

			// This runs last so that an earlier saved text overrides the placeholder saved above.
			if(lastAdded != null && lastAdded.length() > 0) owner.edfCombo.setSavedItem(lastAdded);

			owner.setControlsEnabled(true);
		}
	}
}
