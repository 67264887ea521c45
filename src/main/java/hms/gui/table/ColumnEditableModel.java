package hms.gui.table;

/**
 * A table model whose single cells can be made editable or read only; EditableTableModel is one.
 */
public interface ColumnEditableModel {

    /**
     * Makes one cell editable or read only.
     *
     * @param editable true to allow edits in the cell
     * @param row model row index
     * @param column model column index
     */
    public void setEditable(boolean editable, int row, int column);
}
