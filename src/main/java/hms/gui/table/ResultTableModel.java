package hms.gui.table;

import java.util.Vector;

/**
 * Table model for showing results: its columns are read only until made editable.
 */
public class ResultTableModel extends EditableTableModel {

    /**
     * Creates a read-only model holding the given rows under the given column names.
     */
    public ResultTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        for (int c = 0; c < getColumnCount(); c++) {
            setColumnEditable(false, c);
        }
    }

    /**
     * Creates a read-only model holding the given rows under the given column names.
     */
    public ResultTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
        for (int c = 0; c < getColumnCount(); c++) {
            setColumnEditable(false, c);
        }
    }

    /**
     * Creates a read-only model with the given column names and number of empty rows.
     */
    public ResultTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
        for (int c = 0; c < getColumnCount(); c++) {
            setColumnEditable(false, c);
        }
    }
}
