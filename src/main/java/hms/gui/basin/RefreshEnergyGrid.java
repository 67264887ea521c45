/*
 * Rebuilds the pack energy grid combo from all ENERGY grids in DataManager. Names are sorted and
 * the localized no-grid entry is placed first. The previous selection is then restored and the
 * pending saved text reapplied, and the panel's enabled states are updated last. It does nothing
 * on a closed panel, and a NullPointerException part way through is swallowed, which leaves the
 * rest of the steps undone.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshEnergyGrid implements Runnable {

	final private EnergyBudgetPanel2 panel;

	RefreshEnergyGrid(EnergyBudgetPanel2 panel) {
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
			// Captured before setModel, since the new model brings its own selection and the old
			// choice would otherwise be lost.
			selectedItem = (String) panel.packEnergyCombo.getSelectedItem();
			pendingItem = panel.packEnergyCombo.getSavedText();
			grids = DataManager.findParameterGrids(ParameterGridType.ENERGY);

			names = new Vector();
			for (i = 0; i < grids.size(); i++) {
				names.add(((ParameterGrid) grids.get(i)).getBPart());
			}
			Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
			// Added after sorting so the no-grid entry is always at index 0, whatever the
			// comparator does.
			names.add(0, hms.Messages.getString("GridEnergyBudget_NoGrid"));

			panel.packEnergyCombo.setModel(new DefaultComboBoxModel(names));
			// Restore the previous selection, falling back to "no grid"
			if ((selectedItem != null) && (selectedItem.length() > 0)) {
				panel.packEnergyCombo.setSelectedItem(selectedItem);
				// When the old name is missing from the new list, both selections fall back to the
				// no-grid entry.
				if (!names.contains(selectedItem)) {
					panel.packEnergyCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
					panel.packEnergyCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				}
			} else {
				panel.packEnergyCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				panel.packEnergyCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
			}
			// This follows the fallback, so a non-empty pending text wins over the saved item
			// reset above.
			if ((pendingItem != null) && (pendingItem.length() > 0)) {
				panel.packEnergyCombo.setSavedItem(pendingItem);
			}
			panel.updateEnabledStates();
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
