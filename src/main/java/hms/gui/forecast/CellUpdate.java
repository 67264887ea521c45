/*
 * Copies one parameter's base and adjustment values for one zone from freshly built upper rows
 * into the zone table. indexOfZone gives the parameter's position, and the zone is matched by name
 * first in the built rows, then in the table model. Each copied cell is written as both original
 * and current value, and the table is then repainted.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.ModelParameter;
import hms.model.data.DataUtil;

/**
 * Shows the current zone values of one parameter in the zone table row of
 * the given zone.
 */
class CellUpdate implements Runnable
{
    final ForeParamEditorPanel panel;
    private final ModelParameter mp;
    private final String zoneName;

    CellUpdate( ForeParamEditorPanel panel, ModelParameter mp, String zoneName )
    {
        this.panel = panel;
        this.mp = mp;
        this.zoneName = zoneName;
    }

    public void run()
    {
        int i = panel.indexOfZone( mp );
        Object[][] rows = panel.buildUpperRows();
        // A negative index means the parameter has no columns in the zone table, and null rows
        // mean nothing to show; in either case the table is left as it is.
        if ( ( i < 0 ) || ( rows == null ) )
        {
            return;
        }
        EditableTableModel etm = (EditableTableModel) panel.upperTable.getModel();
        for ( int r = 0; r < rows.length; r++ )
        {
            // Zone names in column 0 are compared with the data name comparator. Only the first
            // matching built row and the first matching table row are used.
            if ( !DataUtil.getNameComparator().equals( zoneName, (String) rows[r][0] ) )
            {
                continue;
            }
            for ( int p = 0; p < etm.getRowCount(); p++ )
            {
                if ( DataUtil.getNameComparator().equals( zoneName, (String) etm.getValueAt( p, 0 ) ) )
                {
                    // Base column 1+2i and adjustment column 2+2i of the parameter.
                    for ( int col = 1 + 2 * i; col <= 2 + 2 * i; col++ )
                    {
                        // The model ends up holding the same value as original and as current. For
                        // example, i = 1 copies columns 3 and 4.
                        etm.setOriginalValue( rows[r][col], p, col );
                        etm.setValueAt( rows[r][col], p, col );
                    }
                    break;
                }
            }
            break;
        }
        panel.upperTable.repaint();
    }
}
