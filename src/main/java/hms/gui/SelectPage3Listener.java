package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects page 3 of the main frame.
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
        dialog.selectPage(3);
    }
}
