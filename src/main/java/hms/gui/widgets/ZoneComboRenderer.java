package hms.gui.widgets;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a zone name in a zone combo box, with the full name as tool tip for names too long to
 * fit.
 */
public class ZoneComboRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
