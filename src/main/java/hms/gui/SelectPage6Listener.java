package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects page 6 of the main frame.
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
        dialog.selectPage(6);
    }
}
