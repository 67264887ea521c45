/*
 * Rebuilds the surface panel's storage capacity grid combo from the current grids and restores the
 * previous selection and saved item; it is queued by updateTimeSeries, which StorageGridListener
 * calls when a storage capacity grid is added, removed or renamed. The old values are read before
 * the model is replaced, because setModel drops them. Because the refresh already runs on the
 * Swing thread, it ends with setInitialized(true), which sets the enabled states directly.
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
 * This class updates the storage capacity grid combo box on the
 * gui thread.
 */
class SurfaceGridListRefresher implements Runnable {
	final SurfaceGridPanel owner;

	SurfaceGridListRefresher(SurfaceGridPanel panel) {
		this.owner = panel;
	}


	/**
	 * Reloads the grid names in the combo box and restores the
	 * previous selection where it is still listed.
	 */
	@Override
	public void run() {
		// Does nothing once release has set closed, because the panel's listeners and surface are
		// gone by then.
		if(owner.closed == true)
			return;

		// Read before the new model replaces it.
		String sGrid = (String)owner.gridCombo.getSelectedItem();
		String sCurrentGrid = owner.gridCombo.getSavedText();

		List gridList = DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);

		Vector modelList = new Vector();
		for (int j = 0; j < gridList.size(); j++) {
			modelList.add(((ParameterGrid)gridList.get(j)).getBPart());
		}
		// The USG_NoGrid label is added after sorting so that it stays at index 0; one grid yields
		// a two-entry model.
		Collections.sort(modelList,DataUtil.getNameComparator());
		modelList.add(0, Messages.getString("USG_NoGrid"));

		owner.gridCombo.setModel(new javax.swing.DefaultComboBoxModel(modelList));

		if( sGrid != null && sGrid.length() > 0 ) {
			owner.gridCombo.setSelectedItem(sGrid);

			// If no selection is reported after trying the old name, the selection and the saved
			// item fall back to the no-grid entry.
			if(owner.gridCombo.getSelectedItem() == null) {
				owner.gridCombo.setSelectedItem(Messages.getString("USG_NoGrid"));
				owner.gridCombo.setSavedItem(
					Messages.getString("USG_NoGrid"));
			}
		}
		else {
			owner.gridCombo.setSelectedItem(Messages.getString("USG_NoGrid"));
			owner.gridCombo.setSavedItem(Messages.getString(
				"USG_NoGrid"));
		}

		// A non-empty saved text from before the reload takes precedence over the fallback set
		// above.
		if( sCurrentGrid != null && sCurrentGrid.length() > 0 ) {
			owner.gridCombo.setSavedItem(sCurrentGrid);
		}
		// Passing true applies the enable rules on the current thread instead of queueing
		// SurfaceControlsEnabler.
		owner.setInitialized(true);
	} // run
}
