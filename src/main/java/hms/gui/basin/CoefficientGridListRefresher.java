/*
 * Rebuilds the first groundwater combo box from the current storage coefficient grids and then
 * puts back the user's selection and saved item; it is meant to run on the Swing thread. The
 * selection and saved text are read before the model is replaced, because setModel drops both.
 * After restoring them it asks the owner to recompute which editors are enabled.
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
 * Reloads the first groundwater coefficient grid combo box on the
 * gui thread.
 */
class CoefficientGridListRefresher implements Runnable {
	final GriddedSoilMoisturePanel owner;

	CoefficientGridListRefresher (
			GriddedSoilMoisturePanel panel) {
		this.owner = panel;
	}


	/**
	 * Reloads the grid names in the combo box and restores the
	 * previous selection where it is still listed.
	 */
	@Override
	public void run() {
		// Returns at once when the owner's closed flag is set, so a refresh queued before the
		// panel closed touches no widgets.
		if(owner.closed == true)
			return;

		// Captured before setModel, which would otherwise lose it.
		String sGrid = (String)owner.gw1CoefGrid.getSelectedItem();
		String sCurrentGrid = owner.gw1CoefGrid.getSavedText();

		// Each matching grid is listed by its B part.
		List gridList = DataManager.findParameterGrids(ParameterGridType.STORAGE_COEFFICIENT);

		Vector modelList = new Vector();
		for (int j = 0; j < gridList.size(); j++) {
			modelList.add(((ParameterGrid)gridList.get(j)).getBPart());
		}
		Collections.sort(modelList,DataUtil.getNameComparator());
		// The no-grid label is inserted after sorting, so it always stays at index 0; two grids
		// give a three-entry model.
		modelList.add(0, Messages.getString("LGM_NoGrid"));

		owner.gw1CoefGrid.setModel(new javax.swing.DefaultComboBoxModel(modelList));

		if( sGrid != null && sGrid.length() > 0 ) {
			owner.gw1CoefGrid.setSelectedItem(sGrid);

			// If the combo reports no selection after that attempt, both the selection and the
			// saved item fall back to the no-grid entry.
			if(owner.gw1CoefGrid.getSelectedItem() == null) {
				owner.gw1CoefGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
				owner.gw1CoefGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
			}
		}
		else {
			owner.gw1CoefGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
			owner.gw1CoefGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
		}

		// Saved text from before the reload overrides the fallback set above.
		if( sCurrentGrid != null && sCurrentGrid.length() > 0 ) {
			owner.gw1CoefGrid.setSavedItem(sCurrentGrid);
		}
		// Enabled state depends on the new model size, so it is recomputed last.
		owner.updateGridEnabled(true);
	} // run
} // CoefficientGridListRefresher
