/*
 * Copies a precomputed row snapshot into the results table on the event thread, first matching the
 * row count and then overwriting both columns of every row.
 */
package hms.gui;

import hms.gui.table.ResultTableModel;

class ResultsTableRefresher implements Runnable {

	final UncertaintyResultsFrame frame;
	private final Object[][] data;

	ResultsTableRefresher(UncertaintyResultsFrame frame, Object[][] data) {
		this.frame = frame;
		this.data = data;
	}

	@Override
	public void run() {
		int dataRows = data.length;
		int tableRows = frame.resultsTable.getRowCount();
		// For example, 5 table rows and 3 data rows removes 2 rows, while 2 table rows and 3 data
		// rows adds 1, before values are copied.
		if (tableRows > dataRows) {
			frame.resultsTable.removeRows(tableRows - dataRows);
		} else if (tableRows < dataRows) {
			frame.resultsTable.addRows(dataRows - tableRows);
		}
		ResultTableModel model = (ResultTableModel)frame.resultsTable.getModel();
		for (int i = 0; i < dataRows; i++) {
			model.setValueAt(data[i][0], i, 0);
			model.setValueAt(data[i][1], i, 1);
		}
	}
}
