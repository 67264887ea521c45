package hms.gui.table;

import java.util.List;

/**
 * Told when the user chooses a row of an EditableTable by double click or ctrl-enter.
 */
public interface SelectionListener {

    /**
     * The user chose a row.
     *
     * @param selection the values of the chosen row
     * @param row the model index of the chosen row
     */
    public void selectionMade(List selection, int row);
}
