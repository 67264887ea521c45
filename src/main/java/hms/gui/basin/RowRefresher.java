/*
 * Rewrites the gage panel's table on the event thread from the current sorted list of TOTAL_STORM
 * gages. It resizes the table to the gage count plus the spare rows, then writes every cell as
 * both its value and its original value.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;

import hms.gui.table.EditableTableModel;
import hms.model.data.ItemComparator;
import hms.model.data.RecordingMode;
import hms.model.data.SortableItem;

class RowRefresher implements Runnable {
    
    final PrecipGagesPanel owner;
    
    
    RowRefresher(PrecipGagesPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        
        // If panel is closed, skip update
        if (this.owner.closed == true) {
            return;
        }
        
        int rows = this.owner.table.getRowCount();
        
        List gages = this.owner.dataModel.getGagesByType(RecordingMode.TOTAL_STORM);
        Collections.sort(gages, new ItemComparator());
        
        // Example: 3 gages and 1 spare row give a size of 4. A 2-row table gains 2 rows and a
        // 6-row table loses 2.
        int size = gages.size() + this.owner.table.getSpareRowCount();
        
        // If the # of rows is not the same as the size, add/remove rows
        if (rows < size) {
            this.owner.table.addRows(size - rows);
        } else if (rows > size) {
            this.owner.table.removeRows(rows - size);
        }
        
        // Get a reference to the model
        EditableTableModel model = (EditableTableModel) this.owner.table.getModel();
        
        for (int i = 0; i < (size - this.owner.table.getSpareRowCount()); i++) {
            
            SortableItem item = (SortableItem)gages.get(i);
            
            // Add the values...
            model.setValueAt(item.getName(), i, 0);
            model.setOriginalValue(item.getName(), i, 0);
            
            if (item.getTotalPrecipSeries().isDefined()) {
                model.setValueAt(item.getTotalPrecipSeries().toString(), i, 1);
                model.setOriginalValue(item.getTotalPrecipSeries().toString(), i, 1);
            } else {
                model.setValueAt("", i, 1);
                model.setOriginalValue("", i, 1);
            }
            
            // The index column is written based on the model's fixed column count, not on
            // isUseIndexing, because an indexing toggle goes through TableRebuilder.
            if (model.getColumnCount() > 2) {
                if (item.getGageIndexSeries().isDefined()) {
                    model.setValueAt(item.getGageIndexSeries().toString(), i, 2);
                    model.setOriginalValue(item.getGageIndexSeries().toString(), i, 2);
                } else {
                    model.setValueAt("", i, 2);
                    model.setOriginalValue("", i, 2);
                } 
            }
            
        }
        
        // Set the values on spare rows to ""
        for (int i = 0; i < this.owner.table.getSpareRowCount(); i++) {
            // Spare rows come after the gage rows, starting at index gages.size(). They are
            // blanked so no text from a removed gage is left in them.
            model.setValueAt("", (gages.size() + i), 0);
            model.setOriginalValue("", (gages.size() + i), 0);
            model.setValueAt("", (gages.size() + i), 1);
            model.setOriginalValue("", (gages.size() + i), 1);
            if (model.getColumnCount() > 2) {
                model.setValueAt("", (gages.size() + i), 2);
                model.setOriginalValue("", (gages.size() + i), 2);
            }
            
        }
        
    }
}
