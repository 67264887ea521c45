package hms.gui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Cell renderer with a chosen horizontal alignment. Cells that may not be edited are shaded, and
 * a renderer in header style draws its cells like the table header.
 */
public class AlignedCellRenderer extends DefaultTableCellRenderer {

    protected boolean bordered;
    protected boolean headerStyle;
    protected boolean shadeUneditable;

    /**
     * Creates a leading-aligned renderer.
     */
    public AlignedCellRenderer() {
        super();
        setHorizontalAlignment(LEADING);
    }

    /**
     * Creates a renderer with the given alignment.
     *
     * @param alignment a SwingConstants horizontal alignment
     */
    public AlignedCellRenderer(int alignment) {
        super();
        setHorizontalAlignment(alignment);
    }

    /**
     * Draws a thin border around each cell when set.
     */
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /**
     * Draws the cells like the table header when set.
     */
    public void setHeaderStyle(boolean headerStyle) {
        this.headerStyle = headerStyle;
    }

    /**
     * Shades cells that may not be edited when set.
     */
    public void setShadeUneditable(boolean shade) {
        this.shadeUneditable = shade;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            Color background = table.getBackground();
            TableModel model = table.getModel();
            int modelRow = table.convertRowIndexToModel(row);
            int modelColumn = table.convertColumnIndexToModel(column);
            if (headerStyle) {
                background = UIManager.getColor("TableHeader.background");
            } else if (shadeUneditable && !model.isCellEditable(modelRow, modelColumn)) {
                background = UIManager.getColor("Panel.background");
            }
            setBackground(background);
            setForeground(table.getForeground());
        }
        if (bordered && !hasFocus) {
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, table.getGridColor()));
        }
        return this;
    }

}
