package hms.gui.table;

/**
 * A table model whose columns can be made editable or read only; EditableTableModel is one.
 */
public interface EditableTableModel2 {

    /**
     * Makes a column editable or read only.
     *
     * @param editable true to allow edits in the column
     * @param column model column index
     */
    public void setEditable(boolean editable, int column);
}
