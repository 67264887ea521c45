package hms.gui.table;

import javax.swing.SwingConstants;

/**
 * Text cell editor that centers its text.
 */
public class CenterTextEditor extends TextCellEditor {

    /**
     * Creates a centered text cell editor.
     */
    public CenterTextEditor() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
