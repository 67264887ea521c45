package hms.gui.table;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Spinner used to edit a whole number in a table cell; hand it to a CellEditorAdapter to set it
 * on a column.
 */
public class SpinnerCellEditor extends JSpinner {

    /**
     * Creates an editor for whole numbers of one or more.
     */
    public SpinnerCellEditor() {
        super(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
    }

    /**
     * Creates an editor over the given model.
     */
    public SpinnerCellEditor(SpinnerModel model) {
        super(model);
    }
}
