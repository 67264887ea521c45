/*
 * Rebuilds the snow depth grid combo from every SNOW_DEPTH grid in DataManager. Names are sorted
 * and headed by the localized no-grid entry. The earlier selection is restored or replaced by
 * no-grid, pending saved text is put back, and then the panel's enabled states are refreshed. The
 * run is skipped for a closed panel, and a NullPointerException cuts it short without any error.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshSnowDepthGrid implements Runnable {

	final private EnergyBudgetPanel2 panel;

	RefreshSnowDepthGrid(EnergyBudgetPanel2 panel) {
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
			// Captured first because setModel replaces the selection with the new model's.
			selectedItem = (String) panel.snowDepthCombo.getSelectedItem();
			pendingItem = panel.snowDepthCombo.getSavedText();
			grids = DataManager.findParameterGrids(ParameterGridType.SNOW_DEPTH);

			names = new Vector();
			for (i = 0; i < grids.size(); i++) {
				names.add(((ParameterGrid) grids.get(i)).getBPart());
			}
			Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
			// Inserted after sorting; grids D and B yield no-grid, B, D.
			names.add(0, hms.Messages.getString("GridEnergyBudget_NoGrid"));

			panel.snowDepthCombo.setModel(new DefaultComboBoxModel(names));
			// Restore the previous selection, falling back to "no grid"
			if ((selectedItem != null) && (selectedItem.length() > 0)) {
				panel.snowDepthCombo.setSelectedItem(selectedItem);
				// If no item is selected after trying the old name, both the selection and the
				// saved item revert to no-grid.
				if (panel.snowDepthCombo.getSelectedItem() == null) {
					panel.snowDepthCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
					panel.snowDepthCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				}
			} else {
				panel.snowDepthCombo.setSelectedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
				panel.snowDepthCombo.setSavedItem(hms.Messages.getString("GridEnergyBudget_NoGrid"));
			}
			// Comes after the fallback, so a non-empty pending text replaces the no-grid saved
			// item.
			if ((pendingItem != null) && (pendingItem.length() > 0)) {
				panel.snowDepthCombo.setSavedItem(pendingItem);
			}
			panel.updateEnabledStates();
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
