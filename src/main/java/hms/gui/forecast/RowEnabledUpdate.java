package hms.gui.forecast;

import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;

/**
 * Enables or disables the value columns of one row of the override table;
 * the check box and name columns keep their own state.
 */
class RowEnabledUpdate implements Runnable
{
    final ForeParamEditorPanel panel;
    private final EditableTable table;
    private final int row;
    private final boolean enable;

    RowEnabledUpdate( ForeParamEditorPanel panel, EditableTable table, int row, boolean enable )
    {
        this.panel = panel;
        this.table = table;
        this.row = row;
        this.enable = enable;
    }

    public void run()
    {
        EditableTableModel etm = (EditableTableModel) table.getModel();
        if ( ( row < 0 ) || ( row >= etm.getRowCount() ) )
        {
            return;
        }
        for ( int col = 2; col < etm.getColumnCount(); col++ )
        {
            etm.setEditable( enable, row, col );
        }
        table.repaint();
    }
}
