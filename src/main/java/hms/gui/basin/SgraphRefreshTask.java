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
 * SgraphRefreshTask is a Runnable class that rebuilds the list of S-graph
 * table names in the combo box of an SgraphPanel on the event-dispatch thread.
 */
class SgraphRefreshTask implements Runnable {
	/**
	 * Constructor for this class.
	 *
	 * @param sp
	 *            The SgraphPanel which will have its S-graph list refreshed.
	 */
	SgraphRefreshTask(SgraphPanel sp) {
		super();
		owner = sp;
	}

	final SgraphPanel owner;

	/**
	 * Fills the S-graph combo box with the sorted names of all percent tables,
	 * preceded by the no S-graph entry, and restores the previous selection.
	 */
	@Override
	public void run() {
		if (owner.closed) return;
		
		// Both values are read before setModel replaces the model, because the replacement drops
		// them.
		String oldName  = (String) owner.sgraphCombo.getSelectedItem();
		String oldSaved = owner.sgraphCombo.getSavedText();

		List sgraphTables = DataManager.getPairedDataManager().getList(PairedDataType.PERCENT_TABLE);
		Vector<String> names = new Vector<String>(sgraphTables.size());
		for (int i = 0; i < sgraphTables.size(); i++) {
			names.add(((PairedDataTable) sgraphTables.get(i)).getName());
		}

		// Sorting happens before the none entry is inserted, so that entry always stays first.
		Collections.sort(names, DataUtil.getNameComparator());

		names.add(0, Messages.get("TSG_No_Sgraph_Name"));
		
		// Remove the old list of SgraphTable names by instantiating a new
		// Model object.
		owner.sgraphCombo.setModel(new DefaultComboBoxModel<String>(names));

		// An empty old selection is treated the same as no selection.
		if (oldName != null && oldName.length() > 0) {
			owner.sgraphCombo.setSelectedItem(oldName);
			// In case oldName is no longer in the list
			if (owner.sgraphCombo.getSelectedItem() == null) {
				owner.sgraphCombo.setSelectedItem(Messages.get("TSG_No_Sgraph_Name"));
				owner.sgraphCombo.setSavedItem(Messages.get("TSG_No_Sgraph_Name"));
			}
		} else { // if none is selected
			owner.sgraphCombo.setSelectedItem(Messages.get("TSG_No_Sgraph_Name"));
			owner.sgraphCombo.setSavedItem(Messages.get("TSG_No_Sgraph_Name"));
		}

		// A non-empty old saved item always wins over the fallback above. If the saved table is
		// gone, the saved item still holds its name while the none entry is shown.
		if (oldSaved != null && oldSaved.length() > 0) {
			owner.sgraphCombo.setSavedItem(oldSaved);
		}

		// The panel is enabled only after the list has been rebuilt.
		owner.setEnabledState(true);	
	}
}
