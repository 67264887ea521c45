/*
 * Bound to a MainFrame; every action event calls openMethodDialog with the fixed page number 3,
 * whatever the event holds.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the main frame's method dialog 3.
 */
class SelectPage3Listener implements ActionListener
{
    final MainFrame dialog;
    SelectPage3Listener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openMethodDialog(3);
    }
}
