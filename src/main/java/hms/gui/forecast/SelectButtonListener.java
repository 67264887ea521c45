package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to clicks on the select button by passing the name of the
 * currently selected element to the dialog.
 */
class SelectButtonListener implements ActionListener
{
    final ElementSelectUi eDialog;

    SelectButtonListener(ElementSelectUi eDialog)
    {
        this.eDialog = eDialog;
    }

    /**
     * Passes the name in column 0 of the selected row; with no selection getSelectedRow returns -1
     * and getValueAt fails. A blank placeholder row passes an empty string.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        int row = eDialog.dialog.table.getSelectedRow();
        String elementName = (String)eDialog.dialog.table.getValueAt(row, 0);
        eDialog.dialog.markElement(elementName);
    }
}
