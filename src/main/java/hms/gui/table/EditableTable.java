package hms.gui.table;

import hms.Messages;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Table for entering data. Its popup menu copies and pastes cells, inserts and deletes rows, fills
 * selected cells and exports them to a file; each of these can be switched off. A click on a
 * header sorts the rows when sorting is on. A double click or the enter key on a row notifies the
 * selection listeners.
 */
public class EditableTable extends JTable implements TableOwner {

    protected boolean sortEnabled;
    protected boolean insertEnabled = true;
    protected boolean deleteEnabled = true;
    protected boolean fillEnabled = true;
    protected boolean pasteEnabled = true;
    protected boolean editingEnabled;
    protected boolean selectionNotify = true;
    protected boolean appendEnabled = true;
    protected boolean copyEnabled = true;
    protected boolean popupEnabled = true;
    protected boolean updating;
    protected int spareRowCount;
    protected TableOwner owner;
    protected String[] rowNames;
    protected int keyColumn = -1;
    protected int sortColumn = -1;
    protected boolean sortAscending = true;
    protected List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
    protected List<SelectionActionListener> selectionActionListeners =
            new ArrayList<SelectionActionListener>();

    /**
     * Creates a table over the given model.
     *
     * @param model the table data, usually an EditableTableModel
     */
    public EditableTable(TableModel model) {
        super(model);
        getTableHeader().setReorderingAllowed(false);
        setSurrendersFocusOnKeystroke(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new TableMouseHandler());
        getTableHeader().addMouseListener(new HeaderMouseHandler());
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), "hmsSelectRow");
        getActionMap().put("hmsSelectRow", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                notifySelection();
            }
        });
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "hmsPaste");
        getActionMap().put("hmsPaste", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                paste();
            }
        });
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "hmsCopy");
        getActionMap().put("hmsCopy", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copy();
            }
        });
    }

    /**
     * Creates a table over a new EditableTableModel holding the given data.
     */
    public EditableTable(Object[][] data, Object[] columnNames) {
        this(new EditableTableModel(data, columnNames));
    }

    /**
     * Creates a table over a new EditableTableModel holding the given rows.
     */
    public EditableTable(Vector data, Vector columnNames) {
        this(new EditableTableModel(data, columnNames));
    }

    // ----- TableOwner

    @Override
    public Object getCell(int row, int col) {
        if (owner != null) {
            return owner.getCell(row, col);
        }
        return getModel().getValueAt(row, col);
    }

    @Override
    public Vector getRow(int row) {
        if (owner != null) {
            return owner.getRow(row);
        }
        Vector values = new Vector();
        TableModel model = getModel();
        for (int c = 0; c < model.getColumnCount(); c++) {
            values.add(model.getValueAt(row, c));
        }
        return values;
    }

    // ----- switches

    /**
     * Allows or prevents sorting the rows by a click on a column header.
     */
    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    /**
     * Sort mode 0 turns header sorting off; any other mode turns it on.
     */
    public void setSortMode(int mode) {
        setSortEnabled(mode != 0);
    }

    /**
     * Tells the listener each time the cells of the table's model change.
     */
    public void setChangeListener(final ChangeListener listener) {
        getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                listener.stateChanged(new ChangeEvent(EditableTable.this));
            }
        });
    }

    /**
     * @return true when a header click sorts the rows
     */
    public boolean isSortEnabled() {
        return sortEnabled;
    }

    /**
     * Allows or prevents inserting rows from the popup menu.
     */
    public void setInsertEnabled(boolean enabled) {
        insertEnabled = enabled;
    }

    /**
     * @return true when rows may be inserted
     */
    public boolean isInsertEnabled() {
        return insertEnabled;
    }

    /**
     * Allows or prevents deleting rows from the popup menu.
     */
    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
    }

    /**
     * @return true when rows may be deleted
     */
    public boolean isDeleteEnabled() {
        return deleteEnabled;
    }

    /**
     * Allows or prevents filling selected cells from the popup menu.
     */
    public void setFillEnabled(boolean enabled) {
        fillEnabled = enabled;
    }

    /**
     * @return true when selected cells may be filled
     */
    public boolean isFillEnabled() {
        return fillEnabled;
    }

    /**
     * Allows or prevents pasting into the table.
     */
    public void setPasteEnabled(boolean enabled) {
        pasteEnabled = enabled;
    }

    /**
     * Offers or withholds the pop-up's paste, insert, delete and fill on the whole table; off, they
     * are offered only where the model lets the selected cell be edited.
     */
    public void setEditingEnabled(boolean enabled) {
        if (!enabled) {
            stopEditing(true);
        }
        editingEnabled = enabled;
    }

    /**
     * @return true when the pop-up's edits are offered on the whole table
     */
    public boolean isEditingEnabled() {
        return editingEnabled;
    }

    /**
     * Switches the notice to the selection listeners on or off.
     */
    public void setSelectionNotify(boolean notify) {
        selectionNotify = notify;
    }

    /**
     * Sets the column whose values name the rows; the rows are sorted on it by default.
     */
    public void setKeyColumn(int column) {
        keyColumn = column;
    }

    /**
     * @return the column whose values name the rows, or -1
     */
    public int getKeyColumn() {
        return keyColumn;
    }

    /**
     * Sorts the rows on the given column when sorting is on.
     */
    public void setSortColumn(int column) {
        sortColumn = column;
        if (sortEnabled && column >= 0) {
            sortRows(column, true);
        }
    }

    /**
     * Shows a wait cursor over the table while busy.
     */
    public void setBusy(boolean busy) {
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    // ----- listeners

    /**
     * Registers a listener told when the user chooses a row by double click or ctrl-enter.
     */
    public void addSelectionListener(SelectionListener listener) {
        if (!selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }
    }

    /**
     * Removes a selection listener.
     */
    public void removeSelectionListener(SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    /**
     * Registers a listener told when the user acts on the selected rows.
     */
    public void addSelectionActionListener(SelectionActionListener listener) {
        if (!selectionActionListeners.contains(listener)) {
            selectionActionListeners.add(listener);
        }
    }

    /**
     * Removes a selection action listener.
     */
    public void removeSelectionActionListener(SelectionActionListener listener) {
        selectionActionListeners.remove(listener);
    }

    /**
     * Tells the listeners which row the user chose: the values of the row and its model index.
     */
    protected void notifySelection() {
        int viewRow = getSelectedRow();
        if (!selectionNotify || updating || viewRow < 0) {
            return;
        }
        int row = convertRowIndexToModel(viewRow);
        List values = getRow(row);
        for (SelectionListener listener : new ArrayList<SelectionListener>(selectionListeners)) {
            listener.selectionMade(values, row);
        }
        List selected = new ArrayList();
        for (int r : getSelectedRows()) {
            selected.add(getRow(convertRowIndexToModel(r)));
        }
        for (SelectionActionListener listener :
                new ArrayList<SelectionActionListener>(selectionActionListeners)) {
            listener.selectionAction(selected, row);
        }
    }

    // ----- editing and rows

    /**
     * Ends an edit in progress.
     *
     * @param keep true to store the edited value, false to drop it
     * @return true when no edit is left in progress
     */
    public boolean stopEditing(boolean keep) {
        TableCellEditor editor = getCellEditor();
        if (editor == null) {
            return true;
        }
        if (keep) {
            return editor.stopCellEditing();
        }
        editor.cancelCellEditing();
        return true;
    }

    /**
     * Appends empty rows at the end of the table.
     *
     * @param count how many rows to add
     */
    public void addRows(int count) {
        DefaultTableModel model = (DefaultTableModel) getModel();
        for (int i = 0; i < count; i++) {
            model.addRow(emptyRow(model));
        }
    }

    /**
     * Removes rows from the end of the table.
     *
     * @param count how many rows to remove
     */
    public void removeRows(int count) {
        stopEditing(false);
        DefaultTableModel model = (DefaultTableModel) getModel();
        for (int i = 0; i < count && model.getRowCount() > 0; i++) {
            model.removeRow(model.getRowCount() - 1);
        }
    }

    /**
     * Inserts an empty row above the selected one, or at the end without a selection.
     */
    public void insertRow() {
        if (!insertEnabled) {
            return;
        }
        stopEditing(true);
        DefaultTableModel model = (DefaultTableModel) getModel();
        int viewRow = getSelectedRow();
        int row = viewRow < 0 ? model.getRowCount() : convertRowIndexToModel(viewRow);
        model.insertRow(row, emptyRow(model));
        if (model instanceof EditableTableModel) {
            ((EditableTableModel) model).setModified(true);
        }
    }

    /**
     * Deletes the selected rows.
     */
    public void deleteRows() {
        if (!deleteEnabled) {
            return;
        }
        stopEditing(false);
        DefaultTableModel model = (DefaultTableModel) getModel();
        int[] rows = getSelectedRows();
        List<Integer> modelRows = new ArrayList<Integer>();
        for (int r : rows) {
            modelRows.add(Integer.valueOf(convertRowIndexToModel(r)));
        }
        Collections.sort(modelRows, Collections.reverseOrder());
        for (Integer r : modelRows) {
            model.removeRow(r.intValue());
        }
        if (model instanceof EditableTableModel && !modelRows.isEmpty()) {
            ((EditableTableModel) model).setModified(true);
        }
    }

    private static Vector emptyRow(DefaultTableModel model) {
        Vector row = new Vector();
        for (int c = 0; c < model.getColumnCount(); c++) {
            row.add("");
        }
        return row;
    }

    /**
     * Sorts the rows of the model on the values of one column; numbers sort by value.
     */
    protected void sortRows(int column, boolean ascending) {
        if (getModel() instanceof EditableTableModel) {
            stopEditing(true);
            ((EditableTableModel) getModel()).sortRows(column, ascending);
        }
    }

    // ----- clipboard

    /**
     * Copies the selected cells to the clipboard, tab separated, one line per row.
     */
    public void copy() {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < cols.length; c++) {
                Object value = getValueAt(rows[r], cols[c]);
                text.append(value == null ? "" : value.toString());
                if (c < cols.length - 1) {
                    text.append('\t');
                }
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * Pastes tab separated clipboard text into the table from the first selected cell on, into
     * editable cells only.
     */
    public void paste() {
        if (!pasteEnabled) {
            return;
        }
        int startRow = getSelectedRow();
        int startCol = getSelectedColumn();
        if (startRow < 0 || startCol < 0) {
            return;
        }
        String text;
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            text = (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        stopEditing(true);
        String[] lines = text.split("\r?\n");
        for (int r = 0; r < lines.length; r++) {
            int row = startRow + r;
            if (row >= getRowCount()) {
                if (!appendEnabled) {
                    break;
                }
                addRows(1);
            }
            String[] cells = lines[r].split("\t", -1);
            for (int c = 0; c < cells.length && startCol + c < getColumnCount(); c++) {
                if (isCellEditable(row, startCol + c)) {
                    setValueAt(cells[c], row, startCol + c);
                }
            }
        }
    }

    // ----- fill

    private static double parse(Object value) {
        if (value == null) {
            return Double.NaN;
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void store(double value, int row, int col) {
        if (isCellEditable(row, col)) {
            setValueAt(Double.isNaN(value) ? "" : Double.toString(value), row, col);
        }
    }

    /**
     * Interpolates the selected cells of each column linearly between its first and last selected
     * values.
     */
    public void fillLinearFirstLast() {
        int[] rows = getSelectedRows();
        if (rows.length < 3) {
            return;
        }
        int first = rows[0];
        int last = rows[rows.length - 1];
        for (int col : getSelectedColumns()) {
            double a = parse(getValueAt(first, col));
            double b = parse(getValueAt(last, col));
            if (Double.isNaN(a) || Double.isNaN(b)) {
                continue;
            }
            for (int r = first + 1; r < last; r++) {
                store(a + (b - a) * (r - first) / (last - first), r, col);
            }
        }
    }

    private interface Interpolator {
        double value(double a, double b, double fraction);
    }

    /**
     * Fills each run of missing cells inside the selection from the values around it.
     */
    private void fillMissing(Interpolator interpolator) {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return;
        }
        int first = rows[0];
        int last = rows[rows.length - 1];
        for (int col : getSelectedColumns()) {
            int before = -1;
            for (int r = first; r <= last; r++) {
                if (!Double.isNaN(parse(getValueAt(r, col)))) {
                    if (before >= 0 && r - before > 1) {
                        double a = parse(getValueAt(before, col));
                        double b = parse(getValueAt(r, col));
                        for (int m = before + 1; m < r; m++) {
                            store(interpolator.value(a, b, (double) (m - before) / (r - before)), m, col);
                        }
                    }
                    before = r;
                }
            }
        }
    }

    /**
     * Fills missing cells with the last value above them.
     */
    public void fillStepMissing() {
        fillMissing(new Interpolator() {
            @Override
            public double value(double a, double b, double fraction) {
                return a;
            }
        });
    }

    /**
     * Fills missing cells by linear interpolation.
     */
    public void fillLinearMissing() {
        fillMissing(new Interpolator() {
            @Override
            public double value(double a, double b, double fraction) {
                return a + (b - a) * fraction;
            }
        });
    }

    /**
     * Fills missing cells along a half sine wave between the values around them.
     */
    public void fillSineMissing() {
        fillMissing(new Interpolator() {
            @Override
            public double value(double a, double b, double fraction) {
                return a + (b - a) * (1.0 - Math.cos(Math.PI * fraction)) / 2.0;
            }
        });
    }

    /**
     * Fills missing cells by interpolating the logarithms of the values around them; where a
     * value is not positive the fill is linear.
     */
    public void fillLogMissing() {
        fillMissing(new Interpolator() {
            @Override
            public double value(double a, double b, double fraction) {
                if (a <= 0.0 || b <= 0.0) {
                    return a + (b - a) * fraction;
                }
                return Math.exp(Math.log(a) + (Math.log(b) - Math.log(a)) * fraction);
            }
        });
    }

    /**
     * Copies the first selected row's values into the other selected rows.
     */
    public void fillRepeat() {
        int[] rows = getSelectedRows();
        if (rows.length < 2) {
            return;
        }
        for (int col : getSelectedColumns()) {
            Object value = getValueAt(rows[0], col);
            for (int i = 1; i < rows.length; i++) {
                if (isCellEditable(rows[i], col)) {
                    setValueAt(value, rows[i], col);
                }
            }
        }
    }

    /**
     * Adds a number to each selected value.
     *
     * @param text the number as typed
     */
    public void fillAdd(String text) {
        double amount = parse(text);
        if (Double.isNaN(amount)) {
            return;
        }
        for (int row : getSelectedRows()) {
            for (int col : getSelectedColumns()) {
                double value = parse(getValueAt(row, col));
                if (!Double.isNaN(value)) {
                    store(value + amount, row, col);
                }
            }
        }
    }

    /**
     * Multiplies each selected value by a number.
     *
     * @param text the number as typed
     */
    public void fillMultiple(String text) {
        double factor = parse(text);
        if (Double.isNaN(factor)) {
            return;
        }
        for (int row : getSelectedRows()) {
            for (int col : getSelectedColumns()) {
                double value = parse(getValueAt(row, col));
                if (!Double.isNaN(value)) {
                    store(value * factor, row, col);
                }
            }
        }
    }

    /**
     * Puts a value into each selected cell that holds none.
     *
     * @param text the value as typed
     */
    public void fillReplaceMissing(String text) {
        for (int row : getSelectedRows()) {
            for (int col : getSelectedColumns()) {
                Object value = getValueAt(row, col);
                if ((value == null || value.toString().trim().length() == 0)
                        && isCellEditable(row, col)) {
                    setValueAt(text, row, col);
                }
            }
        }
    }

    // ----- popup menu

    /**
     * Builds the popup menu for the current switches and selection.
     */
    protected JPopupMenu buildPopup() {
        JPopupMenu menu = new JPopupMenu();
        boolean selection = getSelectedRowCount() > 0;
        // the edits are offered on the whole table, or where the selected cell may be edited
        boolean editable = editingEnabled
                || (selection && isCellEditable(getSelectedRow(), Math.max(0, getSelectedColumn())));
        menu.add(menuItem("HmsTable_Copy", selection && copyEnabled, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copy();
            }
        }));
        menu.add(menuItem("HmsTable_Paste", selection && pasteEnabled && editable,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                paste();
            }
        }));
        menu.addSeparator();
        menu.add(menuItem("HmsTable_InsertRow", insertEnabled && editable,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                insertRow();
            }
        }));
        menu.add(menuItem("HmsTable_DeleteRows", selection && deleteEnabled && editable,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteRows();
            }
        }));
        menu.addSeparator();
        menu.add(menuItem("HmsTable_Fill", selection && fillEnabled && editable,
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopEditing(true);
                TableFillDialog.forTable(EditableTable.this).setVisible(true);
            }
        }));
        menu.add(menuItem("HmsTable_Export", selection, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopEditing(true);
                TableExportDialog.forTable(EditableTable.this).setVisible(true);
            }
        }));
        return menu;
    }

    private static JMenuItem menuItem(String key, boolean enabled, ActionListener action) {
        JMenuItem item = new JMenuItem(Messages.getMessage(key + "_L"));
        item.setEnabled(enabled);
        item.addActionListener(action);
        return item;
    }

    /**
     * Opens the popup menu on a popup trigger and notifies the selection listeners on a double
     * click.
     */
    private class TableMouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            popup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            popup(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0 && !isCellEditable(row, columnAtPoint(e.getPoint()))) {
                    notifySelection();
                }
            }
        }

        private void popup(MouseEvent e) {
            if (!e.isPopupTrigger() || !popupEnabled) {
                return;
            }
            int row = rowAtPoint(e.getPoint());
            int col = columnAtPoint(e.getPoint());
            if (row >= 0 && col >= 0 && !isCellSelected(row, col)) {
                changeSelection(row, col, false, false);
            }
            buildPopup().show(EditableTable.this, e.getX(), e.getY());
        }
    }

    /**
     * Sorts the rows on a header click; a second click on the same column reverses the order.
     */
    private class HeaderMouseHandler extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (!sortEnabled || e.getClickCount() != 1 || e.isPopupTrigger()) {
                return;
            }
            int col = columnAtPoint(e.getPoint());
            if (col < 0) {
                return;
            }
            int modelCol = convertColumnIndexToModel(col);
            sortAscending = modelCol == sortColumn ? !sortAscending : true;
            sortColumn = modelCol;
            sortRows(modelCol, sortAscending);
        }
    }

    // ----- further switches

    /**
     * Allows or prevents adding rows after the last one, as a paste past the end does.
     */
    public void setAppendEnabled(boolean enabled) {
        appendEnabled = enabled;
    }

    /**
     * Allows or prevents copying cells.
     */
    public void setCopyEnabled(boolean enabled) {
        copyEnabled = enabled;
    }

    /**
     * Allows or prevents the popup menu.
     */
    public void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    /**
     * Allows or prevents moving the columns by dragging their headers.
     */
    public void setColumnsMovable(boolean movable) {
        getTableHeader().setReorderingAllowed(movable);
    }

    /**
     * Allows or prevents resizing the columns by dragging their header edges.
     */
    public void setColumnsResizable(boolean resizable) {
        getTableHeader().setResizingAllowed(resizable);
    }

    /**
     * Shows or hides the grid lines between cells.
     */
    public void setGridVisible(boolean visible) {
        setShowGrid(visible);
    }

    /**
     * Suppresses selection notices while the table is filled by the program.
     */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Sets how many empty rows are kept after the data rows.
     */
    public void setSpareRowCount(int count) {
        spareRowCount = count;
    }

    /**
     * @return how many empty rows are kept after the data rows
     */
    public int getSpareRowCount() {
        return spareRowCount;
    }

    /**
     * Sets the panel that supplies the cell and row values for copies and selection notices.
     */
    public void setOwner(TableOwner owner) {
        this.owner = owner;
    }

    /**
     * Selects a single row.
     */
    public void setSingleRowSelection(boolean single) {
        setSelectionMode(single ? ListSelectionModel.SINGLE_SELECTION
                : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Selects the given row.
     */
    public void setSelectedRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            setRowSelectionInterval(row, row);
        }
    }

    /**
     * Selects the given column.
     */
    public void setSelectedColumn(int column) {
        if (column >= 0 && column < getColumnCount()) {
            setColumnSelectionInterval(column, column);
        }
    }

    /**
     * Adds rows at the end when count is positive, and removes rows from the end when negative.
     */
    public void adjustRowCount(int count) {
        if (count > 0) {
            addRows(count);
        } else if (count < 0) {
            removeRows(-count);
        }
    }

    /**
     * Removes rows from the end of the table.
     */
    public void deleteRows(int count) {
        removeRows(count);
    }

    /**
     * Replaces the column header texts.
     */
    public void setColumnNames(String[] names) {
        for (int c = 0; c < names.length && c < getColumnModel().getColumnCount(); c++) {
            getColumnModel().getColumn(c).setHeaderValue(names[c]);
        }
        if (getModel() instanceof DefaultTableModel) {
            DefaultTableModel model = (DefaultTableModel) getModel();
            if (names.length == model.getColumnCount()) {
                boolean auto = getAutoCreateColumnsFromModel();
                setAutoCreateColumnsFromModel(false);
                model.setColumnIdentifiers(names);
                setAutoCreateColumnsFromModel(auto);
            }
        }
        getTableHeader().repaint();
    }

    /**
     * Sets the names shown in a header column to the left of the rows; null removes it.
     */
    public void setRowNames(String[] names) {
        rowNames = names;
        configureEnclosingScrollPane();
    }

    /**
     * Shows the row names, when given, as the row header of the enclosing scroll pane.
     */
    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        java.awt.Container parent = javax.swing.SwingUtilities.getAncestorOfClass(
                javax.swing.JScrollPane.class, this);
        if (!(parent instanceof javax.swing.JScrollPane)
                || ((javax.swing.JScrollPane) parent).getViewport().getView() != this) {
            return;
        }
        javax.swing.JScrollPane scroll = (javax.swing.JScrollPane) parent;
        if (rowNames == null) {
            scroll.setRowHeader(null);
            return;
        }
        javax.swing.JList header = new javax.swing.JList(rowNames);
        header.setFixedCellHeight(getRowHeight());
        header.setBackground(getTableHeader().getBackground());
        header.setFont(getTableHeader().getFont());
        header.setEnabled(false);
        scroll.setRowHeaderView(header);
    }

    /**
     * Redraws the headers and cells after the data changed.
     */
    public void refreshView() {
        getTableHeader().repaint();
        resizeAndRepaint();
    }

    /**
     * Tells the table that all its data changed.
     */
    public void fireDataChanged() {
        if (getModel() instanceof javax.swing.table.AbstractTableModel) {
            ((javax.swing.table.AbstractTableModel) getModel()).fireTableDataChanged();
        }
        refreshView();
    }

    /**
     * Copies the selected cells, tab separated, to the given clipboard.
     */
    public void copyToClipboard(Clipboard clipboard) {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        if (rows.length == 0) {
            selectAll();
            rows = getSelectedRows();
            cols = getSelectedColumns();
        }
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < cols.length; c++) {
                Object value = getValueAt(rows[r], cols[c]);
                text.append(value == null ? "" : value.toString());
                if (c < cols.length - 1) {
                    text.append('\t');
                }
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        clipboard.setContents(selection, selection);
    }

    // ----- other names callers use for the members above

    public void setCellSpacing(int gap) { setIntercellSpacing(new java.awt.Dimension(gap, gap)); }
    public void setBulkSelection(boolean multiple) { setSingleRowSelection(!multiple); }
    public void setRowHeaderVisible(boolean visible) { if (!visible) setRowNames(null); }
    public void setRowNumbersVisible(boolean visible) { if (!visible) setRowNames(null); }
    public void refreshHeaders(boolean all) { refreshView(); }
    public void buildTable(boolean all) { refreshView(); }
}
