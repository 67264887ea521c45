package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

/**
 * <p>Title: UpdateTableTask</p>
 * <p>Description: Event triggered at runtime to update the contents of the
 * editor's parameter table.</p>
 * <p>Purpose: Reloads the parameter values from the backing model into the
 * table displayed on the screen.</p>
 */
class UpdateTableTask implements Runnable {

	final BasinElementEditor owner;
	private final boolean replaceEnabled;
	private final String oldKey;
	private final String newKey;

	UpdateTableTask(BasinElementEditor owner, boolean replaceEnabled,
		String oldKey, String newKey) {
		this.owner = owner;
		this.replaceEnabled = replaceEnabled;
		this.oldKey = oldKey;
		this.newKey = newKey;
	}

	/**
	 * <p>Inserts data rows into the table and keeps the previously entered
	 * values of matching rows, treating the old key as the new key when
	 * replacement is enabled.</p>
	 */
	public void run() {
		// // 1. check prerequisites
		if (owner.project == null || owner.basinComponent == null) {
			// Without a project or a basin component there is no source for rows, so the table is
			// left as it is.
			return;
		}
		// // in case of JTable, model is EditableTableModel
		EditableTableModel model
			= (EditableTableModel) owner.table.getModel();
		// // 2. preserve existing table contents
		int rows = model.getRowCount();
		int cols = model.getColumnCount();
		// Snapshot taken before any row is added, removed or overwritten, so typed-in values can
		// be put back afterwards.
		Object[][] oldData = new Object[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				oldData[i][j] = model.getValueAt(i, j);
			}
		}
		// // 3. add new model data
		Object[][] newData = owner.getRows();
		// A null row set closes the editor without saving, tells its window, and the task stops.
		if (newData == null) {
			// // close the editor screen and dispose
			owner.closeAndNotify();
			return;
		}
		// // fix adding and removing rows from the table
		int oldR = oldData.length;
		int newR = newData.length;
		if (oldR < newR) {
			// // add new rows
			owner.table.addRows(newR - oldR);
		} else if (oldR > newR) {
			// // remove excess rows
			owner.table.removeRows(oldR - newR);
		}
		// // 3a. write the new model data to the table
		for (int i = 0; i < newR; i++) {
			// Uses the old column count, so every new row must have at least that many entries.
			for (int j = 0; j < cols; j++) {
				model.setValueAt(newData[i][j], i, j);
				model.setOriginalValue(newData[i][j], i, j);
			}
		}
		// // 4. restore saved values, matching the old key to the new key
		// // if requested
		String key1 = null;
		String key2 = null;
		for (int i = 0; i < newR; i++) {
			// Column 0 holds the row key and must be a String. Keys are matched with the shared
			// collator, not with equals.
			key1 = (String) model.getValueAt(i, 0);
			// // check for parent object renamed
			if (replaceEnabled) {
				// With replacement enabled, a row whose key collates equal to oldKey is looked up
				// among the saved rows under newKey.
				if (DataUtil.getNameComparator().compare(key1, oldKey) == 0) {
					key1 = newKey;
				}
			}
			// // get the data values from saved table contents
			for (int j = 0; j < oldR; j++) {
				key2 = (String) oldData[j][0];
				if (DataUtil.getNameComparator().compare(key1, key2) == 0) {
					for (int k = 1; k < cols; k++) {
						// Column 0 is skipped, so the key comes from the new data. Only the first
						// matching saved row is copied.
						model.setValueAt(oldData[j][k], i, k);
					}
					break;
				}
			}
		}
		// // repaint the editor
		owner.onShow();
		owner.table.repaint();
	}
}
