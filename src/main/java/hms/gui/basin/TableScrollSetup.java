/*
 * Builds a new table from the owner's table data and column names and configures it through the
 * owner's column, permission and renderer methods. It wraps the table in a scroll pane sized by
 * column count and swaps that pane in for the owner's current one in the center. The host supplies
 * only the table background. Nothing runs once the owner is closed.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;

class TableScrollSetup implements Runnable {
    private final GageTablePanel host;
    final GageTablePanel owner;

    TableScrollSetup(GageTablePanel owner, final GageTablePanel host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        } else {
            EditableTableModel dtm = new EditableTableModel(owner.getTableData(), owner.getColumnNames());
            EditableTable dt = new EditableTable(dtm);

            owner.configureColumns(dt);
            owner.applyPermissions(dt);
            owner.setRenderers(dt);
            dt.setBackground(host.getBackground());

            JScrollPane tableScrollPane = new JScrollPane(dt);
            // More than two columns get a 120 by 80 minimum and 240 by 120 preferred size; two
            // columns get 80 and 160 wide; one or none get 40 and 80 wide. Heights are always 80
            // and 120.
            if (dtm.getColumnCount() > 2) {
                tableScrollPane.setMinimumSize(new Dimension(120, 80));
            } else if (dtm.getColumnCount() > 1) {
                tableScrollPane.setMinimumSize(new Dimension(80, 80));
            } else {
                tableScrollPane.setMinimumSize(new Dimension(40, 80));
            }
            if (dtm.getColumnCount() > 2) {
                tableScrollPane.setPreferredSize(new Dimension(240, 120));
            } else if (dtm.getColumnCount() > 1) {
                tableScrollPane.setPreferredSize(new Dimension(160, 120));
            } else {
                tableScrollPane.setPreferredSize(new Dimension(80, 120));
            }

            tableScrollPane.setHorizontalScrollBarPolicy(31);
            tableScrollPane.setVerticalScrollBarPolicy(20);
            tableScrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));
            // The old pane is removed through the field before the field is reassigned, so the
            // owner keeps one table pane in the center.
            owner.remove(owner.scrollPane);
            owner.scrollPane = tableScrollPane;
            owner.add(owner.scrollPane, BorderLayout.CENTER);
        }
    }
}
