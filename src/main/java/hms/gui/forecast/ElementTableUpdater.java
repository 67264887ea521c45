package hms.gui.forecast;

import java.util.List;

import hms.model.basin.BasinComponent;
import hms.gui.table.ResultTableModel;

/**
 * <p> Updates the table of elements of the element selection dialog to
 * match the given list of elements. This class is intended
 * to be run on the event dispatch thread.</p>
 */
class ElementTableUpdater implements Runnable
{
    private final List elements;

    final SelectElementsDialog eDialog;

    ElementTableUpdater(SelectElementsDialog eDialog, List elements)
    {
        this.eDialog = eDialog;
        this.elements = elements;
    }

    /**
     * Grows or shrinks the model so its row count equals the list size, then overwrites every
     * cell; this reuses the existing model rather than replacing it.
     */
    public void run()
    {
        int rows = elements.size();
        ResultTableModel model = (ResultTableModel)eDialog.table.getModel();

        if (rows > eDialog.table.getRowCount())
        {
            int increase = rows - eDialog.table.getRowCount();
            for (int i = 0; i < increase; i++)
            {
                Object row[][] = new Object[1][2];
                row[0][0] = "";
                row[0][1] = "";
                // New rows start blank and are filled by the loop below.
                model.addRow(row);
            }
        }
        else if (rows < eDialog.table.getRowCount())
        {
            int decrease = eDialog.table.getRowCount() - rows;
            for (int i = 0; i < decrease; i++)
            {
                // Rows are removed from the end; remaining rows are rewritten below, so removing
                // by position is enough.
                model.removeRow(model.getRowCount() - 1);
            }
        }

        // An empty list leaves zero rows, unlike the initial build, which keeps one blank row.
        for (int i = 0; i < rows; i++)
        {
            BasinComponent element = (BasinComponent)elements.get(i);
            model.setValueAt(element.getName(), i, 0);
            model.setValueAt(element.getDescription(), i, 1);
        }
    }
}
