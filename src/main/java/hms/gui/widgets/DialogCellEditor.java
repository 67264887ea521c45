package hms.gui.widgets;

import hms.gui.ComputeRow;
import hms.gui.MultiComputeDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Checks or unchecks a compute of the multiple compute list with one click; the row reports the
 * change to its dialog, which enables the compute button.
 */
public class DialogCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    protected final MultiComputeDialog dialog;
    protected final JCheckBox box = new JCheckBox();
    protected ComputeRow row;

    /**
     * Creates the editor for the rows of the given dialog.
     */
    public DialogCellEditor(MultiComputeDialog dialog) {
        this.dialog = dialog;
        box.setOpaque(true);
        box.addActionListener(this);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int rowIndex, int column) {
        row = value instanceof ComputeRow ? (ComputeRow) value : null;
        box.setText(row == null ? "" : row.getName());
        box.setSelected(row != null && row.isSelected());
        box.setBackground(table.getSelectionBackground());
        box.setFont(table.getFont());
        return box;
    }

    @Override
    public Object getCellEditorValue() {
        if (row == null) {
            return null;
        }
        row.setSelected(box.isSelected());
        return row;
    }

    /**
     * Ends the edit as soon as the box is clicked.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }
}
