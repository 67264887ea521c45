package hms.gui.widgets;

import hms.map.MapLayerOption;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a background map layer of the map list as a check box that is checked when the layer is
 * shown; CheckBoxCellEditor edits the same cells.
 */
public class MapCellRenderer extends JCheckBox implements TableCellRenderer {

    /**
     * Creates the renderer.
     */
    public MapCellRenderer() {
        super();
        setFocusPainted(false);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        setSelected(value instanceof MapLayerOption && ((MapLayerOption) value).isEnabled());
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
        }
        setEnabled(table.isEnabled());
        setFont(table.getFont());
        return this;
    }
}
