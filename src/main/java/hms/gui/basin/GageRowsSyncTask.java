/*
 * Brings the existing gage table into step with the current precipitation gages without rebuilding
 * it, so the column count stays as it was built. It fetches every precipitation gage, sorts it
 * with the same comparator as buildRows, and grows or shrinks the table to that many rows. It then
 * rewrites each row from the owner's gage set. Each cell gets the same text as both its value and
 * its original value.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;

class GageRowsSyncTask implements Runnable {

	final PrecipGageTablePanel owner;

	GageRowsSyncTask(PrecipGageTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int numRowsGT = this.owner.gageTable.getRowCount();

		List allGages = hms.model.data.DataManager.findTimeSeriesGages(TimeSeriesGageType.PRECIP_GAGE);
		Collections.sort(allGages, new hms.model.data.TimeSeriesGageComparator());
		int numRowsTS = allGages.size();

		// Row counts are matched first so that every index from 0 to numRowsTS-1 written below
		// exists. For example, 5 table rows and 3 gages remove 2 rows.
		if (numRowsGT < numRowsTS) this.owner.gageTable.addRows(numRowsTS - numRowsGT);
		else if (numRowsGT > numRowsTS) this.owner.gageTable.removeRows(numRowsGT - numRowsTS);

		EditableTableModel dtm = (EditableTableModel) this.owner.gageTable.getModel();

		for (int i = 0; i < numRowsTS; i++) {
			hms.model.data.TimeSeriesGage g = (hms.model.data.TimeSeriesGage) allGages.get(i);
			dtm.setValueAt(g.getGageName(), i, 0);
			dtm.setOriginalValue(g.getGageName(), i, 0);

			// A gage in the set is shown as included. Its daily cell is Yes only for a
			// NON_RECORDING gage.
			hms.model.data.SortableItem ig = this.owner.gageSet.getGage(g.getGageName());
			if (ig != null) {
				dtm.setValueAt(Messages.getString("Inverse_Gage_Yes"), i, 1);
				dtm.setOriginalValue(Messages.getString("Inverse_Gage_Yes"), i, 1);
				if (ig.getGageType().equals(hms.model.data.RecordingMode.NON_RECORDING)) {
					dtm.setValueAt(Messages.getString("Inverse_Gage_Yes"), i, 2);
					dtm.setOriginalValue(Messages.getString("Inverse_Gage_Yes"), i, 2);
				} else {
					dtm.setValueAt(Messages.getString("Inverse_Gage_No"), i, 2);
					dtm.setOriginalValue(Messages.getString("Inverse_Gage_No"), i, 2);
				}
				// Column 3 is filled only when the table already has it. The check follows the
				// built table, not the current indexing setting.
				if (this.owner.gageTable.getColumnCount() > 3) {
					if (ig.getGageIndexSeries().isDefined()) {
						dtm.setValueAt(ig.getGageIndexSeries().toString(), i, 3);
						dtm.setOriginalValue(ig.getGageIndexSeries().toString(), i, 3);
					} else {
						dtm.setValueAt("", i, 3);
						dtm.setOriginalValue("", i, 3);
					}
				}
			} else {
				dtm.setValueAt(Messages.getString("Inverse_Gage_No"), i, 1);
				dtm.setOriginalValue(Messages.getString("Inverse_Gage_No"), i, 1);
				dtm.setValueAt("", i, 2);
				dtm.setOriginalValue("", i, 2);
				if (this.owner.gageTable.getColumnCount() > 3) {
					dtm.setValueAt("", i, 3);
					dtm.setOriginalValue("", i, 3);
				}
			}
		}
	}
}
