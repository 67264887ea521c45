/*
 * Rebuilds the albedo grid combo from every albedo grid found by DataManager, keeping the user's
 * choice where it can. The grid names are sorted, and the localized no-grid entry goes first. The
 * previous selection is then restored, falling back to no-grid, and the saved text is reapplied
 * before the panel's enabled states are updated. A closed panel is left alone, and a
 * NullPointerException anywhere aborts the rest of the refresh without error.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshAlbedoGrid implements Runnable {

	final private EnergyBudgetPanel2 panel;

	RefreshAlbedoGrid(EnergyBudgetPanel2 panel) {
		this.panel = panel;
	}

	public void run() {
		if (panel.closed) {
			return;
		}

		String selectedItem;
		String pendingItem;
		List grids;
		Vector names;
		int i;

		try {
			// Both values are read before setModel, because installing the new model replaces the
			// combo's current selection.
			selectedItem = (String) panel.albedoCombo.getSelectedItem();
			pendingItem = panel.albedoCombo.getSavedText();
			grids = DataManager.findParameterGrids(ParameterGridType.ALBEDO);

			names = new Vector();
			for (i = 0; i < grids.size(); i++) {
				names.add(((ParameterGrid) grids.get(i)).getBPart());
			}
			Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
			// Inserted after sorting so no-grid stays at index 0; grids named B and A give the
			// list no-grid, A, B.
			names.add(0, hms.Messages.getString("GridEnergyBudget_NoGrid"));

			panel.albedoCombo.setModel(new DefaultComboBoxModel(names));
			// Restore the previous selection, falling back to "no grid"
			if ((selectedItem != null) && (selectedItem.length() > 0)) {
				panel.albedoCombo.setSelectedItem(selectedItem);
				// A null selection after trying the old name makes both the selection and the
				// saved item fall back to no-grid.
				if (panel.albedoCombo.getSelectedItem() == null) {
					panel.albedoCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
					panel.albedoCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				}
			} else {
				panel.albedoCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				panel.albedoCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
			}
			// This runs after the fallback, so non-empty pending text overrides the no-grid saved
			// item set above.
			if ((pendingItem != null) && (pendingItem.length() > 0)) {
				panel.albedoCombo.setSavedItem(pendingItem);
			}
			panel.updateEnabledStates();
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
