package hms.gui.table;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box used to choose the value of a table cell from a list; hand it to a CellEditorAdapter
 * to set it on a column.
 */
public class ComboCellEditor extends JComboBox {

    /**
     * Creates an editor with an empty list.
     */
    public ComboCellEditor() {
        super();
    }

    /**
     * Creates an editor choosing from the given model.
     */
    public ComboCellEditor(ComboBoxModel model) {
        super(model);
    }

    /**
     * Creates an editor choosing from the given items.
     */
    public ComboCellEditor(Object[] items) {
        super(items);
    }

    /**
     * Creates an editor choosing from the given items.
     */
    public ComboCellEditor(Vector items) {
        super(items);
    }
}
