/*
 * Replaces the owner's gage table with a freshly built one. Unlike a row sync, this can change the
 * column count, for example adding or dropping the index column. It builds rows and column names
 * from the owner and applies the same editors, column setup and editability steps as initLayout.
 * It then wraps the table in a scroll pane sized by column count and swaps that pane into the
 * panel's center.
 */
package hms.gui.basin;

import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class GageTableRebuildTask implements Runnable {

	final PrecipGageTablePanel owner;

	GageTableRebuildTask(PrecipGageTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A rebuild queued before release finds the owner closed and stops here.
		if (this.owner.closed) return;

		EditableTableModel model = new EditableTableModel(this.owner.buildRows(), this.owner.buildColumnNames());
		EditableTable temp = new EditableTable(model);
		this.owner.setColumnEditors(temp);
		this.owner.configureColumns(temp);
		this.owner.applyEditability(temp);

		JScrollPane tempScrollPane = new JScrollPane(temp);
		tempScrollPane.setMinimumSize(new Dimension((model.getColumnCount() > 3) ? 160 : 120, 80));
		tempScrollPane.setPreferredSize(new Dimension((model.getColumnCount() > 3) ? 320 : 240, 120));
		tempScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tempScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		tempScrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

		// The old pane is removed before the fields are reassigned, because afterwards the
		// reference to it is lost. Revalidate and repaint then lay out and draw the new one.
		this.owner.remove(this.owner.tableScrollPane);
		this.owner.gageTable = temp;
		this.owner.tableScrollPane = tempScrollPane;
		this.owner.add(this.owner.tableScrollPane, BorderLayout.CENTER);
		this.owner.revalidate();
		this.owner.repaint();
	}
}
