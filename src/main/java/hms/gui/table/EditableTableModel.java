package hms.gui.table;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose columns can each be made editable or read only, and that remembers whether
 * a user edit changed any cell since the data was loaded.
 */
public class EditableTableModel extends DefaultTableModel
        implements EditableTableModel2, ColumnEditableModel {

    protected Vector<Boolean> columnEditable = new Vector<Boolean>();
    protected boolean modified;
    protected Vector original = new Vector();
    protected String tableName = "";
    protected Map<Point, Boolean> cellEditable = new HashMap<Point, Boolean>();

    /**
     * Creates an empty model.
     */
    public EditableTableModel() {
        super();
    }

    /**
     * Creates a model holding the given rows under the given column names.
     *
     * @param data row data, one array per row
     * @param columnNames column header values
     */
    public EditableTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        original = copy(dataVector);
    }

    /**
     * Creates a model holding the given rows under the given column names.
     *
     * @param data row data, one vector per row
     * @param columnNames column header values
     */
    public EditableTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
        original = copy(dataVector);
    }

    /**
     * Creates a model with the given number of empty rows and columns.
     */
    public EditableTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
        original = copy(dataVector);
    }

    /**
     * Creates a model with the given column names and number of empty rows.
     */
    public EditableTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
        original = copy(dataVector);
    }

    /**
     * Makes a column editable or read only. Columns start editable.
     *
     * @param editable true to allow edits in the column
     * @param column model column index
     */
    public void setColumnEditable(boolean editable, int column) {
        while (columnEditable.size() <= column) {
            columnEditable.add(Boolean.TRUE);
        }
        columnEditable.set(column, Boolean.valueOf(editable));
    }

    /**
     * Same as setColumnEditable(editable, column), with the arguments the other way round.
     */
    public void setColumnEditable(int column, boolean editable) {
        setColumnEditable(editable, column);
    }

    /**
     * @return true when the cells of the column may be edited
     */
    public boolean isColumnEditable(int column) {
        if (column < 0 || column >= columnEditable.size()) {
            return true;
        }
        return columnEditable.get(column).booleanValue();
    }

    /**
     * @return true when some column may be edited
     */
    public boolean isEditable() {
        for (int c = 0; c < getColumnCount(); c++) {
            if (isColumnEditable(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as setColumnEditable(editable, column).
     */
    @Override
    public void setEditable(boolean editable, int column) {
        setColumnEditable(editable, column);
    }

    /**
     * Makes one cell editable or read only, whatever its column allows.
     *
     * @param editable true to allow edits in the cell
     * @param row model row index
     * @param column model column index
     */
    @Override
    public void setEditable(boolean editable, int row, int column) {
        cellEditable.put(new Point(row, column), Boolean.valueOf(editable));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        Boolean cell = cellEditable.get(new Point(row, column));
        if (cell != null) {
            return cell.booleanValue();
        }
        return isColumnEditable(column);
    }

    /**
     * Stores the value a cell held when the data was loaded; a cell whose value differs from it
     * counts as modified. The shown value is set with setValueAt.
     */
    public void setOriginalValue(Object value, int row, int column) {
        Vector originalRow = originalRow(row);
        while (originalRow.size() <= column) {
            originalRow.add(null);
        }
        originalRow.set(column, value);
        fireTableCellUpdated(row, column);
    }

    /**
     * @return the value the cell held when the data was loaded
     */
    public Object getOriginalValueAt(int row, int column) {
        if (row >= original.size()) {
            return null;
        }
        Vector originalRow = (Vector) original.get(row);
        return column < originalRow.size() ? originalRow.get(column) : null;
    }

    private Vector originalRow(int row) {
        while (original.size() <= row) {
            original.add(new Vector());
        }
        return (Vector) original.get(row);
    }

    /**
     * @return true when the cell's value differs from the one loaded
     */
    public boolean isCellModified(int row, int column) {
        return !same(getOriginalValueAt(row, column), getValueAt(row, column));
    }

    /**
     * @return true when rows were added or removed, or a cell's value differs from the one loaded
     */
    public boolean isModified() {
        if (modified) {
            return true;
        }
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < getColumnCount(); c++) {
                if (isCellModified(r, c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the model modified, or takes the values shown as the loaded ones.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        if (!modified) {
            original = copy(dataVector);
        }
    }

    /**
     * @return true when each cell that held a number when loaded holds a number or nothing
     */
    public boolean isValid() {
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < getColumnCount(); c++) {
                Object was = getOriginalValueAt(r, c);
                Object now = getValueAt(r, c);
                if (isNumber(was) && now != null && now.toString().trim().length() > 0
                        && !isNumber(now)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isNumber(Object value) {
        if (value instanceof Number) {
            return true;
        }
        if (value == null) {
            return false;
        }
        try {
            Double.parseDouble(value.toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return the loaded values, one array per row
     */
    public Object[][] getOriginalData() {
        Object[][] data = new Object[getRowCount()][getColumnCount()];
        for (int r = 0; r < data.length; r++) {
            for (int c = 0; c < data[r].length; c++) {
                data[r][c] = getOriginalValueAt(r, c);
            }
        }
        return data;
    }

    /**
     * @return the values shown, one array per row
     */
    public Object[][] getCurrentData() {
        Object[][] data = new Object[getRowCount()][getColumnCount()];
        for (int r = 0; r < data.length; r++) {
            for (int c = 0; c < data[r].length; c++) {
                data[r][c] = getValueAt(r, c);
            }
        }
        return data;
    }

    /**
     * @return true when the model holds any row
     */
    public boolean hasRows() {
        return getRowCount() > 0;
    }

    /**
     * Names the table, so a listener of several tables can tell them apart.
     */
    public void setTableName(String name) {
        tableName = name;
    }

    /**
     * @return the table's name
     */
    public String getTableName() {
        return tableName;
    }

    @Override
    public void insertRow(int row, Vector rowData) {
        super.insertRow(row, rowData);
        if (row <= original.size()) {
            original.insertElementAt(new Vector(), row);
        }
    }

    @Override
    public void removeRow(int row) {
        super.removeRow(row);
        if (row < original.size()) {
            original.remove(row);
        }
    }

    /**
     * Sorts the rows on the values of one column, numbers by value and text ignoring case; the
     * loaded values move with their rows.
     */
    public void sortRows(final int column, boolean ascending) {
        final Vector data = dataVector;
        List<Integer> order = new ArrayList<Integer>();
        for (int r = 0; r < data.size(); r++) {
            order.add(Integer.valueOf(r));
        }
        Comparator<Integer> byColumn = new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return compareCells(((Vector) data.get(a.intValue())).get(column),
                        ((Vector) data.get(b.intValue())).get(column));
            }
        };
        Collections.sort(order, ascending ? byColumn : Collections.reverseOrder(byColumn));
        Vector sorted = new Vector();
        Vector sortedOriginal = new Vector();
        for (Integer r : order) {
            sorted.add(data.get(r.intValue()));
            sortedOriginal.add(r.intValue() < original.size() ? original.get(r.intValue()) : new Vector());
        }
        Map<Point, Boolean> sortedEditable = new HashMap<Point, Boolean>();
        for (Map.Entry<Point, Boolean> entry : cellEditable.entrySet()) {
            int at = order.indexOf(Integer.valueOf(entry.getKey().x));
            sortedEditable.put(at < 0 ? entry.getKey() : new Point(at, entry.getKey().y), entry.getValue());
        }
        cellEditable = sortedEditable;
        dataVector = sorted;
        original = sortedOriginal;
        fireTableDataChanged();
    }

    private static int compareCells(Object a, Object b) {
        String sa = a == null ? "" : a.toString().trim();
        String sb = b == null ? "" : b.toString().trim();
        boolean na = isNumber(sa);
        boolean nb = isNumber(sb);
        if (na && nb) {
            return Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
        }
        if (na != nb) {
            return na ? -1 : 1;
        }
        return sa.compareToIgnoreCase(sb);
    }

    private static Vector copy(Vector data) {
        Vector result = new Vector();
        if (data != null) {
            for (Object row : data) {
                result.add(new Vector((Vector) row));
            }
        }
        return result;
    }


    private static boolean same(Object a, Object b) {
        if (a == null) {
            return b == null || b.toString().length() == 0;
        }
        if (b == null) {
            return a.toString().length() == 0;
        }
        return a.equals(b) || a.toString().equals(b.toString());
    }
}
