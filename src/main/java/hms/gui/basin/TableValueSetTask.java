/*
 * Writes one value into the second column of the owner's curve table, with the row chosen by the
 * depth. It also stores the text as that cell's original value, then calls clearMissingDuration
 * with the same depth. A closed owner makes it do nothing.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;

class TableValueSetTask
    implements Runnable
{

    TableValueSetTask(PrecipMetPanel owner, double depth, String value)
    {
        super();
        this.owner = owner;
        depthValue = depth;
        valueText = value;
    }

    @Override
    public void run()
    {
        if(owner.closed)
        {
            return;
        } else
        {
            // The updating flag stays raised across the cell write and clearMissingDuration, and
            // it is lowered only after both.
            owner.curveTable.setUpdating(true);
            // The cast requires the curve table's model to be an EditableTableModel; any other
            // model type throws ClassCastException here.
            EditableTableModel model = (EditableTableModel)owner.curveTable.getModel();
            // each key value has a fixed row in the second column
            if(depthValue == 10D)
            {
                model.setValueAt(valueText, 0, 1);
                model.setOriginalValue(valueText, 0, 1);
            } else
            if(depthValue == 200D)
            {
                model.setValueAt(valueText, 1, 1);
                model.setOriginalValue(valueText, 1, 1);
            } else
            if(depthValue == 1000D)
            {
                model.setValueAt(valueText, 2, 1);
                model.setOriginalValue(valueText, 2, 1);
            } else
            if(depthValue == 5000D)
            {
                model.setValueAt(valueText, 3, 1);
                model.setOriginalValue(valueText, 3, 1);
            } else
            if(depthValue == 10000D)
            {
                model.setValueAt(valueText, 4, 1);
                model.setOriginalValue(valueText, 4, 1);
            } else
            if(depthValue == 20000D)
            {
                model.setValueAt(valueText, 5, 1);
                model.setOriginalValue(valueText, 5, 1);
            }
            // Any other depth writes no cell, but clearMissingDuration still runs with it.
            owner.clearMissingDuration(depthValue);
            owner.curveTable.setUpdating(false);
            return;
        }
    }

    private final double depthValue;
    private final String valueText;
    final PrecipMetPanel owner;
}
