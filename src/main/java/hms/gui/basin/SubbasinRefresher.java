/*
 * Queued by SubbasinWeightsPanel.refresh. It reloads the weights table from the panel's buildRows,
 * matching the row count exactly because that table has no spare rows. It then rewrites each
 * cell's value and original value and reapplies the editability of each row.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;

// Updates the subbasin table from another thread
class SubbasinRefresher implements Runnable {
    
    final SubbasinWeightsPanel panel;
    
    SubbasinRefresher(SubbasinWeightsPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        
        if (this.panel.closed == true) {
            return;
        }
        
        int rows = this.panel.table.getRowCount();
        
        Object[][] gages = this.panel.buildRows();
        
        int size = gages.length;
        
        if (rows < size)
        {
            this.panel.table.addRows(size - rows);
        }
        else if (rows > size)
        {
            this.panel.table.removeRows(rows - size);
        }
        
        EditableTableModel model = (EditableTableModel) this.panel.table.getModel();
        
        // All three columns are written for each row, so buildRows must always return rows that
        // are 3 cells wide.
        for (int i = 0; i < gages.length; i++)
        {
            model.setValueAt(gages[i][0], i, 0);
            model.setValueAt(gages[i][1], i, 1);
            model.setValueAt(gages[i][2], i, 2);
            
            model.setOriginalValue(gages[i][0], i, 0);
            model.setOriginalValue(gages[i][1], i, 1);
            model.setOriginalValue(gages[i][2], i, 2);
        }
        
        // Reapply cell editability for the refreshed rows
        this.panel.applySelectionMode(this.panel.table);
    }
}
