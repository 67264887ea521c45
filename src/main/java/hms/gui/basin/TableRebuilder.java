/*
 * Replaces the gage panel's scroll pane with a new table built from the current buildRows and
 * buildColumnNames, so the column count follows the current indexing setting. It runs on the event
 * thread when queued by rebuildTable, and does nothing once the panel is released.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;

class TableRebuilder implements Runnable {
    
    final PrecipGagesPanel owner;
    private final PrecipGagesPanel ownerPanel;
    
    
    TableRebuilder(PrecipGagesPanel owner, PrecipGagesPanel ownerPanel) {
        this.owner = owner;
        this.ownerPanel = ownerPanel;
    }
    
    @Override
    public void run () {
        
        if (this.owner.closed == true) {
            return;
        }
        
        EditableTableModel model =
                  new EditableTableModel (this.owner.buildRows(), this.owner.buildColumnNames());
        EditableTable newTable  = new EditableTable (model);
        
        this.owner.installRenderers(newTable);
        this.owner.configureColumns(newTable);
        // Uses the same setup order as buildLayout: renderers, then widths, then editability.
        this.owner.applySelectionMode(newTable);
        
        newTable.setBackground(this.ownerPanel.getBackground());
        
        // add to the scrollpane
        JScrollPane newScrollPane  = new JScrollPane(newTable);
        
        int minWidth;
        
        // Uses the same sizing rule as buildLayout: 3 columns give a 120x80 minimum and 240x120
        // preferred size, 2 columns give 80x80 and 160x120.
        if (model.getColumnCount() > 2) {
            minWidth = 120;
        } else {
            minWidth = 80;
        }
        
        newScrollPane.setMinimumSize(new Dimension(minWidth, 80));
        
        int prefWidth;
        
        if (model.getColumnCount() > 2) {
            prefWidth = 240;
        } else {
            prefWidth = 160;
        }
        
        newScrollPane.setPreferredSize(new Dimension(prefWidth,120));
        newScrollPane.setHorizontalScrollBarPolicy(
                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        newScrollPane.setVerticalScrollBarPolicy(
                                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        newScrollPane.setBorder(new EmptyBorder(2,2,2,2));
        
        // The old pane is removed and the new one takes the CENTER region. The scrollPane field is
        // updated so the next rebuild removes the right pane.
        this.owner.remove(this.owner.scrollPane);
 
        this.owner.scrollPane = newScrollPane;
        this.owner.add(this.owner.scrollPane, BorderLayout.CENTER);
    }
}
