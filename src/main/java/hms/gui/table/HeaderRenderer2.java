/*
 * Renders column headers as a label that copies the table header's colors and font and uses the
 * look and feel's header border. Text holding a newline is turned into HTML so each line shows
 * centered.
 */
package hms.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer that centers the header text, which may hold several lines separated by
 * newlines.
 */
public class HeaderRenderer2 extends JLabel implements TableCellRenderer {

    /**
     * Creates a header renderer.
     */
    public HeaderRenderer2() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // With no table or header, the colors and font from the previous call stay.
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        String text = value == null ? "" : value.toString();
        if (text.indexOf('\n') >= 0) {
            // Escaping & and < shows them literally instead of as markup; "Flow\n(cfs)" becomes
            // "<html><center>Flow<br>(cfs)</center></html>".
            text = "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;")
                    .replace("\n", "<br>") + "</center></html>";
        }
        setText(text);
        // One label serves every column, so each call resets all shown properties.
        return this;
    }
}
