/*
 * Installs a combo box editor offering the given choices on the second column of the owner's curve
 * table. It then calls clearMissingDuration for six fixed values, the same six that
 * TableValueSetTask maps to rows 0 to 5. Nothing happens if the owner is closed.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableColumn;

import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;

class TableCellEditorSetupTask
    implements Runnable
{

    TableCellEditorSetupTask(PrecipMetPanel owner, Vector choices)
    {
        super();
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public void run()
    {
        if(owner.closed)
        {
            return;
        } else
        {
            // The table stays flagged as updating across the editor change and all six
            // clearMissingDuration calls, and the flag is lowered only after the last one.
            owner.curveTable.setUpdating(true);
            TableColumn column = owner.curveTable.getColumnModel().getColumn(1);
            ComboCellEditor comboEditor = new ComboCellEditor();
            comboEditor.setModel(new DefaultComboBoxModel(choices));
            column.setCellEditor(new CellEditorAdapter(comboEditor));
            // The values 10, 200, 1000, 5000, 10000 and 20000 are passed in the row order 0 to 5
            // used by TableValueSetTask.
            owner.clearMissingDuration(10D);
            owner.clearMissingDuration(200D);
            owner.clearMissingDuration(1000D);
            owner.clearMissingDuration(5000D);
            owner.clearMissingDuration(10000D);
            owner.clearMissingDuration(20000D);
            owner.curveTable.setUpdating(false);
            return;
        }
    }

    private final Vector choices;
    final PrecipMetPanel owner;
}
