/*
 * Renders list entries as usual, then recolours the text of any String entry that
 * ProgramSettings.colorFromName resolves to a colour.
 */
package hms.gui.widgets;

import hms.model.ProgramSettings;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows each color name of a color list in the color it names.
 */
public class ColorRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof String) {
            Color color = ProgramSettings.colorFromName((String) value);
            // A null result keeps the foreground the superclass chose, such as the selection
            // colour.
            if (color != null) {
                setForeground(color);
            }
        }
        return this;
    }
}
