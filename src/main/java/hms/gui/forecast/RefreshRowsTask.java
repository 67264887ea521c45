/*
 * Event-thread task that updates an UnselectParametersDialog's table in place. The model is grown
 * or shrunk to the rebuilt row count, then both columns of every row are overwritten.
 */
package hms.gui.forecast;

import hms.gui.table.ResultTableModel;

class RefreshRowsTask implements Runnable {
    final UnselectParametersDialog dialog;
    
    RefreshRowsTask(UnselectParametersDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        ResultTableModel model = (ResultTableModel)dialog.table.getModel();
        final int origNumRows = model.getRowCount();
        final Object [][] data = dialog.buildRows(); 
        final int newNumRows = data.length;
        
        if (newNumRows > origNumRows) {
            final int numToAdd = newNumRows - origNumRows;
            for (int i = 0; i < numToAdd; ++i) {
                // Placeholder row; its cells are overwritten by the loop below.
                Object [][] addData = {{"", ""}};                  
                model.addRow(addData);
            }
        }
        else if (newNumRows < origNumRows) {
            final int numToRemove = origNumRows - newNumRows;
            for (int i = 0; i < numToRemove; ++i) {
                // Rows are removed from the end: with 5 old rows and 3 new ones, indices 4 then 3
                // are removed.
                model.removeRow(model.getRowCount() - 1);
            }
        }
        
        // Now update all the data.
        for (int i = 0; i < newNumRows; ++i) {
            model.setValueAt(data[i][0], i, 0);
            model.setValueAt(data[i][1], i, 1);
        }
    }
}
