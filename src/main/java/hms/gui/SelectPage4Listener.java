/*
 * Bound to a MainFrame; every action event calls openMethodDialog with the fixed page number 4,
 * whatever the event holds.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the main frame's method dialog 4.
 */
class SelectPage4Listener implements ActionListener
{
    final MainFrame dialog;
    SelectPage4Listener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openMethodDialog(4);
    }
}
