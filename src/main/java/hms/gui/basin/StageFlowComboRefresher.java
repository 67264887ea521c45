/*
 * Rebuilds the routing panel's stage/flow table combo from the data manager's current tables.
 * Names are sorted with the data name comparator, and the localized none entry is placed first.
 * The earlier selection is re-applied, with none as the fallback, and the saved text read before
 * the rebuild is put back before the panel's enabled state is refreshed.
 */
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

class StageFlowComboRefresher implements Runnable {
	StageFlowComboRefresher(final RoutingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		// Both values are read before setModel replaces the list, since the new model does not
		// carry them over.
		String selectedItem = (String) panel.elevationBox.getSelectedItem();
		String originalItem = panel.elevationBox.getSavedText();
		List tables = DataManager.findPairedDatas(PairedDataType.STAGE_FLOW_TABLE);
		Vector names = new Vector(tables.size());
		for (int i = 0, n = tables.size(); i < n; i++) {
			PairedDataTable table = (PairedDataTable) tables.get(i);
			names.add(table.getName());
		}
		Collections.sort(names, DataUtil.getNameComparator());
		names.add(0, Messages.getString("HMP_ElevDischarge_None"));
		panel.elevationBox.setModel(new DefaultComboBoxModel(names));
		// A null or empty previous selection means nothing was chosen, so none becomes both the
		// selected and the saved item.
		if (selectedItem == null || selectedItem.length() <= 0) {
			panel.elevationBox.setSelectedItem(Messages.getString("HMP_ElevDischarge_None"));
			panel.elevationBox.setSavedItem(Messages.getString("HMP_ElevDischarge_None"));
		} else {
			panel.elevationBox.setSelectedItem(selectedItem);
			if (panel.elevationBox.getSelectedItem() == null) {
				panel.elevationBox.setSelectedItem(Messages.getString("HMP_ElevDischarge_None"));
				panel.elevationBox.setSavedItem(Messages.getString("HMP_ElevDischarge_None"));
			}
		}
		// A non-empty earlier saved text overrides the saved item set by either fallback, so the
		// saved value survives the refresh even when the selection changed to none.
		if (originalItem != null && originalItem.length() > 0) {
			panel.elevationBox.setSavedItem(originalItem);
		}
		panel.updateEnabledState(true);
	}

	final RoutingPanel panel;
}
