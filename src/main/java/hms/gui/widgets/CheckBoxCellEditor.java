package hms.gui.widgets;

import hms.map.MapLayerOption;
import hms.map.MapListDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that toggles a map layer option with a check box.
 */
public class CheckBoxCellEditor
        extends AbstractCellEditor
        implements ActionListener, TableCellEditor {

	public JCheckBox checkBox;

    protected MapLayerOption option;
    protected MapListDialog mapView;
    private int editingRow;

    public CheckBoxCellEditor(MapListDialog view) {
        checkBox = new JCheckBox();
        checkBox.setFocusPainted(false);
        checkBox.addActionListener(this);
        mapView = view;
        // -1 matches no row, so the first click on any row only records that row.
        setEditingRow(-1);
    }

    // Implementing TableCellEditor
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {

        // The cell value must be a MapLayerOption; anything else throws ClassCastException.
        option = (MapLayerOption) value;

        // Set the text:
        checkBox.setText(option.toString());

        // Set checked state:
        if (option.isEnabled()) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }

        // Set the background and foreground colors
        // based on selection state:
        boolean isSel = false;
        // The highlight follows the table's lead selection row, not the isSelected argument.
        if (table.getSelectionModel().getLeadSelectionIndex() == row) {
            isSel = true;
        }
        if (isSel) {
            checkBox.setBackground(table.getSelectionBackground());
            checkBox.setForeground(table.getSelectionForeground());
        } else {
            checkBox.setBackground(table.getBackground());
            checkBox.setForeground(table.getForeground());
        }

        // Set the disabled state based on table state:
        checkBox.setEnabled(table.isEnabled());
        checkBox.setFont(table.getFont());

        // Set opacity state:
        checkBox.setOpaque(true);

        // Keep track of row being edited.
        setEditingRow(row);

        return checkBox;
    }//end getTableCellEditorComponent()

    // Implementing TableCellEditor
    public Object getCellEditorValue() {
        return option;
    }

    // From AbstractCellEditor - implementing Cell Editor
    public boolean isCellEditable(EventObject e) {
        // Must return true for the cell to become an active
        // editing cell. Only a click on the row already being
        // edited starts editing; otherwise that row is remembered.
        // Editing started without a mouse event is always allowed.
        if (!(e instanceof MouseEvent)) {
            return true;
        }

        JTable table = (JTable) e.getSource();
        int rheight = table.getRowHeight();

        // Only mouse events reach this point.
        int yPos = ((MouseEvent) e).getY();

        // Assumes every row has the table's fixed height. For example, height 16 and y 40 give row
        // 2.
        int calcRow = yPos / rheight;
        // Two clicks on the same row are needed: the first records the row, the second starts
        // editing.
        if (editingRow == calcRow) {
            return true;
        } else {
            setEditingRow(calcRow);
            return false;
        }
    }//end isCellEditable


    public void setEditingRow(int row) {
        editingRow = row;
    }

    // From AbstractCellEditor - implementing Cell Editor
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    // From AbstractCellEditor - implementing Cell Editor
    public boolean stopCellEditing() {

        // The check state is written back and the view synced before editing ends.
        option.setEnabled(checkBox.isSelected());
        mapView.syncToBasin();

        return super.stopCellEditing();

    }

    // For response to the check box changing.
    public void actionPerformed(ActionEvent e) {
        // Every toggle is applied at once, so stopCellEditing writes the same value again.
        option.setEnabled(checkBox.isSelected());
        mapView.syncToBasin();
    }
}
