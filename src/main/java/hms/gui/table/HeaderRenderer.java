package hms.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer that wraps the header text over several lines, breaking at newlines
 * and between words, so long headings fit narrow columns.
 */
public class HeaderRenderer extends JTextArea implements TableCellRenderer {

    /**
     * Creates a header renderer.
     */
    public HeaderRenderer() {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setText(value == null ? "" : value.toString());
        if (table != null) {
            setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
        }
        return this;
    }
}
