/*
 * Repopulates the snow water equivalent combo with the sorted names of all SNOW_WATER_EQUIVALENT
 * grids in DataManager, with the localized no-grid entry first. The prior selection is then
 * restored or set to no-grid, and any pending saved text is restored. Enabled states are
 * recomputed last. Nothing happens on a closed panel, and a NullPointerException ends the refresh
 * early and silently.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshSnowWaterEquivalentGrid implements Runnable {

	final private EnergyBudgetPanel2 panel;

	RefreshSnowWaterEquivalentGrid(EnergyBudgetPanel2 panel) {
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
			// Read before setModel, since the new model resets what the combo reports as selected.
			selectedItem = (String) panel.sweCombo.getSelectedItem();
			pendingItem = panel.sweCombo.getSavedText();
			grids = DataManager.findParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT);

			names = new Vector();
			for (i = 0; i < grids.size(); i++) {
				names.add(((ParameterGrid) grids.get(i)).getBPart());
			}
			Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
			// Put after the sort so no-grid keeps index 0 regardless of grid names.
			names.add(0, hms.Messages.getString("GridEnergyBudget_NoGrid"));

			panel.sweCombo.setModel(new DefaultComboBoxModel(names));
			// Restore the previous selection, falling back to "no grid"
			if ((selectedItem != null) && (selectedItem.length() > 0)) {
				panel.sweCombo.setSelectedItem(selectedItem);
				// If the old name leaves the combo with no selection, both the selection and the
				// saved item fall back to no-grid.
				if (panel.sweCombo.getSelectedItem() == null) {
					panel.sweCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
					panel.sweCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				}
			} else {
				panel.sweCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				panel.sweCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
			}
			// Ordered last so a non-empty pending text overrides the no-grid saved item.
			if ((pendingItem != null) && (pendingItem.length() > 0)) {
				panel.sweCombo.setSavedItem(pendingItem);
			}
			panel.updateEnabledStates();
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
