package hms.gui.table;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Text field used to edit a table cell; hand it to a CellEditorAdapter to set it on a column.
 */
public class TextCellEditor extends JTextField {

    /**
     * Creates a text cell editor.
     */
    public TextCellEditor() {
        super();
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }
}
