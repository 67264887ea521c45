/*
 * Refreshes the liquid water content grid combo from all LIQUID_WATER_CONTENT grids known to
 * DataManager. Names are sorted by name, and the localized no-grid entry goes in front. It then
 * tries the previous selection, falls back to no-grid, restores any pending saved text and updates
 * the panel's enabled states. A closed panel is skipped, and a NullPointerException aborts the
 * rest of the refresh silently.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshLiquidWaterContentGrid implements Runnable {

	final private EnergyBudgetPanel2 panel;

	RefreshLiquidWaterContentGrid(EnergyBudgetPanel2 panel) {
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
			// Read before setModel swaps the model, because the swap changes what the combo
			// reports as selected.
			selectedItem = (String) panel.liquidWaterCombo.getSelectedItem();
			pendingItem = panel.liquidWaterCombo.getSavedText();
			grids = DataManager.findParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT);

			names = new Vector();
			for (i = 0; i < grids.size(); i++) {
				names.add(((ParameterGrid) grids.get(i)).getBPart());
			}
			Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
			// Placed after the sort so no-grid is first; for grids C and A the list becomes
			// no-grid, A, C.
			names.add(0, hms.Messages.getString("GridEnergyBudget_NoGrid"));

			panel.liquidWaterCombo.setModel(new DefaultComboBoxModel(names));
			// Restore the previous selection, falling back to "no grid"
			if ((selectedItem != null) && (selectedItem.length() > 0)) {
				panel.liquidWaterCombo.setSelectedItem(selectedItem);
				// If trying the old name leaves the combo with no selection, both the selection
				// and the saved item are reset to no-grid.
				if (panel.liquidWaterCombo.getSelectedItem() == null) {
					panel.liquidWaterCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
					panel.liquidWaterCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				}
			} else {
				panel.liquidWaterCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				panel.liquidWaterCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
			}
			// Ordered after the fallback so a non-empty pending text overrides the no-grid saved
			// item.
			if ((pendingItem != null) && (pendingItem.length() > 0)) {
				panel.liquidWaterCombo.setSavedItem(pendingItem);
			}
			panel.updateEnabledStates();
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
