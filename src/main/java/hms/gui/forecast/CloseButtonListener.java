/*
 * Closes the element selection dialog held by the given builder when its close button is pressed.
 */
package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener
{
    final ElementSelectUi eDialog;

    CloseButtonListener(ElementSelectUi eDialog)
    {
        this.eDialog = eDialog;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        eDialog.dialog.close();
    }
}
