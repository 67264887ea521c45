package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

/**
 * Copies cells of one element's row from freshly built override rows into
 * the override table of a ForeParamEditorPanel.
 */
final class LowerRowCopier
{
    private LowerRowCopier()
    {
    }

    /**
     * Copies the columns first to last (last -1 for the row's end) of the
     * element's row. Nothing happens when no zone is selected or the element
     * is not shown.
     */
    static void copy( ForeParamEditorPanel panel, String elementName, int first, int last )
    {
        int zoneRow = panel.upperTable.getSelectedRow();
        if ( zoneRow < 0 )
        {
            return;
        }
        String zone = (String) panel.upperTable.getModel().getValueAt( zoneRow, 0 );
        Object[][] rows = panel.buildLowerRows( zone );
        if ( rows == null )
        {
            return;
        }
        EditableTableModel etm = (EditableTableModel) panel.lowerTable.getModel();
        for ( int r = 0; r < rows.length; r++ )
        {
            if ( !DataUtil.getNameComparator().equals( elementName, (String) rows[r][1] ) )
            {
                continue;
            }
            for ( int p = 0; p < etm.getRowCount(); p++ )
            {
                if ( DataUtil.getNameComparator().equals( elementName, (String) etm.getValueAt( p, 1 ) ) )
                {
                    int end = ( last < 0 ) ? rows[r].length - 1 : last;
                    for ( int col = first; col <= end; col++ )
                    {
                        etm.setOriginalValue( rows[r][col], p, col );
                        etm.setValueAt( rows[r][col], p, col );
                    }
                    break;
                }
            }
            break;
        }
        panel.lowerTable.repaint();
    }
}
