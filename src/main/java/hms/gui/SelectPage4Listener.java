package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects page 4 of the main frame.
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
        dialog.selectPage(4);
    }
}
