/*
 * Bound to a MainFrame; every action event calls openMethodDialog with the fixed page number 6,
 * whatever the event holds.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the main frame's method dialog 6.
 */
class SelectPage6Listener implements ActionListener
{
    final MainFrame dialog;
    SelectPage6Listener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openMethodDialog(6);
    }
}
