/*
 * Runnable that writes one parameter value into the override table of a forecast parameter editor
 * panel. It finds the parameter's index, then the first row whose column 1 matches the element
 * name, and sets the cell before repainting.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.ModelParameter;
import hms.model.data.DataUtil;

/**
 * Writes a value into the override column of one parameter in the element's
 * row of the override table.
 */
class ValueUpdate implements Runnable
{
    final ForeParamEditorPanel panel;
    private final ModelParameter mp;
    private final String elementName;
    private final String value;

    ValueUpdate( ForeParamEditorPanel panel, ModelParameter mp, String elementName, String value )
    {
        this.panel = panel;
        this.mp = mp;
        this.elementName = elementName;
        this.value = value;
    }

    public void run()
    {
        // A negative index leaves the table untouched.
        int i = panel.indexOfZone( mp );
        if ( i < 0 )
        {
            return;
        }
        EditableTableModel etm = (EditableTableModel) panel.lowerTable.getModel();
        for ( int p = 0; p < etm.getRowCount(); p++ )
        {
            if ( DataUtil.getNameComparator().equals( elementName, (String) etm.getValueAt( p, 1 ) ) )
            {
                // Each parameter takes every second column starting at 3, so index 2 writes column
                // 3 + 2 * 2 = 7. The original value is set before the shown value.
                etm.setOriginalValue( value, p, 3 + 2 * i );
                etm.setValueAt( value, p, 3 + 2 * i );
                break;
            }
        }
        panel.lowerTable.repaint();
    }
}
