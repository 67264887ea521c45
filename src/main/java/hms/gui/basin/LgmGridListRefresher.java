/*
 * Reloads the second groundwater combo box with the names of all storage coefficient grids and
 * restores its earlier selection and saved item, intended for the Swing thread. The old values are
 * read first because replacing the model discards them. The owner's enabled states are then
 * refreshed against the new list.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Reloads the second groundwater coefficient grid combo box on the
 * gui thread.
 */
class LgmGridListRefresher implements Runnable {
	final GriddedSoilMoisturePanel owner;

	LgmGridListRefresher (
			GriddedSoilMoisturePanel panel) {
		this.owner = panel;
	}


	/**
	 * Reloads the grid names in the combo box and restores the
	 * previous selection where it is still listed.
	 */
	@Override
	public void run() {
		// Skips all widget work once the owner has been marked closed.
		if(owner.closed == true)
			return;

		// Read before the model swap below.
		String sGrid = (String)owner.gw2CoefGrid.getSelectedItem();
		String sCurrentGrid = owner.gw2CoefGrid.getSavedText();

		List gridList = DataManager.findParameterGrids(ParameterGridType.STORAGE_COEFFICIENT);

		Vector modelList = new Vector();
		for (int j = 0; j < gridList.size(); j++) {
			modelList.add(((ParameterGrid)gridList.get(j)).getBPart());
		}
		// Sorting happens before the no-grid label is inserted, so the label is not sorted with
		// the grid names and stays first.
		Collections.sort(modelList,DataUtil.getNameComparator());
		modelList.add(0, Messages.getString("LGM_NoGrid"));

		owner.gw2CoefGrid.setModel(new javax.swing.DefaultComboBoxModel(modelList));

		// A null or empty earlier selection goes straight to the no-grid entry.
		if( sGrid != null && sGrid.length() > 0 ) {
			owner.gw2CoefGrid.setSelectedItem(sGrid);

			// A name missing from the rebuilt list leaves no selection, so both the selection and
			// the saved item fall back to the no-grid label.
			if(owner.gw2CoefGrid.getSelectedItem() == null) {
				owner.gw2CoefGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
				owner.gw2CoefGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
			}
		}
		else {
			owner.gw2CoefGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
			owner.gw2CoefGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
		}

		// A non-empty saved text from before the reload is put back over any fallback.
		if( sCurrentGrid != null && sCurrentGrid.length() > 0 ) {
			owner.gw2CoefGrid.setSavedItem(sCurrentGrid);
		}
		// Runs after the model swap because enabling depends on how many entries the list now
		// holds.
		owner.updateGridEnabled(true);
	} // run
}
