/*
 * Runnable that refreshes all three parameter tables of the outer SnyderMethodEditor, in the order
 * standard, ftWorth, tulsa. For each table it casts the current model to EditableTableModel and
 * passes it to that table's sync method on the editor.
 */
package hms.gui.global;

import hms.gui.table.EditableTableModel;

/**
 * Refills the three parameter tables of the Snyder editor.
 */
class ModelRefresher implements Runnable
{
    final SnyderMethodEditor outer;
    
    ModelRefresher(SnyderMethodEditor outer)
	{
        this.outer = outer;
    }
    
    @Override
    public void run()
    {
		// Each getModel result must be an EditableTableModel; a different model type throws
		// ClassCastException here, and the tables after it are then not synced.
		EditableTableModel model = (EditableTableModel)outer.standardTable.getModel();
		outer.syncStandardTable(model);
		model = (EditableTableModel)outer.ftWorthTable.getModel();
		outer.syncFtWorthTable(model);
		model = (EditableTableModel)outer.tulsaTable.getModel();
		outer.syncTulsaTable(model);
    }
}
