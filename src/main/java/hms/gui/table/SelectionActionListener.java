package hms.gui.table;

import java.util.List;

/**
 * Told when the user acts on the selected rows of an EditableTable by double click or
 * ctrl-enter.
 */
public interface SelectionActionListener {

    /**
     * The user acted on the selected rows.
     *
     * @param selection the values of each selected row
     * @param row the model index of the row acted on
     */
    public void selectionAction(List selection, int row);
}
