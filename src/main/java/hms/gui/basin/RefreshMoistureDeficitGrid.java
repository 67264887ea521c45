/*
 * Rebuilds the moisture deficit combo of a parameter grid panel from all MOISTURE_DEFICIT grids in
 * DataManager. Names are sorted and the LGD_NoGrid entry is put first. The previous selection is
 * restored or falls back to no-grid, and pending saved text is reapplied. Dependents are then
 * updated with true. Unlike the energy budget refreshers, it has no catch, so any exception
 * reaches the caller of run.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshMoistureDeficitGrid implements Runnable {

	final private ParameterGridPanel panel;

	RefreshMoistureDeficitGrid(ParameterGridPanel panel) {
		this.panel = panel;
	}

	public void run() {
		if (panel.closed) {
			return;
		}

		// Taken before setModel, which would otherwise replace the selection with the new model's
		// own.
		String selectedItem = (String) panel.moistureDeficitCombo.getSelectedItem();
		String pendingItem = panel.moistureDeficitCombo.getSavedText();
		List grids = DataManager.findParameterGrids(ParameterGridType.MOISTURE_DEFICIT);
		Vector names = new Vector();
		for (int i = 0; i < grids.size(); i++) {
			names.add(((ParameterGrid) grids.get(i)).getBPart());
		}
		Collections.sort(names, hms.model.data.DataUtil.getNameComparator());
		// Added after sorting so the no-grid label is at index 0.
		names.add(0, hms.Messages.getString("LGD_NoGrid"));

		panel.moistureDeficitCombo.setModel(new DefaultComboBoxModel(names));
		// Restore the previous selection, falling back to "no grid"
		if ((selectedItem != null) && (selectedItem.length() > 0)) {
			panel.moistureDeficitCombo.setSelectedItem(selectedItem);
			// If the combo reports no selection after trying the old name, both the selection and
			// the saved item fall back to the no-grid label.
			if (panel.moistureDeficitCombo.getSelectedItem() == null) {
				panel.moistureDeficitCombo.setSelectedItem(hms.Messages.getString("LGD_NoGrid"));
				panel.moistureDeficitCombo.setSavedItem(hms.Messages.getString("LGD_NoGrid"));
			}
		} else {
			panel.moistureDeficitCombo.setSelectedItem(hms.Messages.getString("LGD_NoGrid"));
			panel.moistureDeficitCombo.setSavedItem(hms.Messages.getString("LGD_NoGrid"));
		}
		// Applied last so a non-empty pending text overrides the no-grid saved item set by either
		// branch.
		if ((pendingItem != null) && (pendingItem.length() > 0)) {
			panel.moistureDeficitCombo.setSavedItem(pendingItem);
		}
		panel.updateDependents(true);
	}
}
