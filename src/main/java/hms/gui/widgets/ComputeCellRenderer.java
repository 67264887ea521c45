package hms.gui.widgets;

import hms.gui.ComputeRow;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a compute of the multiple compute list as a check box with its name; its description is
 * the tool tip.
 */
public class ComputeCellRenderer extends JCheckBox implements TableCellRenderer {

    /**
     * Creates the renderer.
     */
    public ComputeCellRenderer() {
        super();
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof ComputeRow) {
            ComputeRow compute = (ComputeRow) value;
            setText(compute.getName());
            setSelected(compute.isSelected());
            setToolTipText(compute.getDetail());
        } else {
            setText(value == null ? "" : value.toString());
            setSelected(false);
            setToolTipText(null);
        }
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setFont(table.getFont());
        return this;
    }
}
