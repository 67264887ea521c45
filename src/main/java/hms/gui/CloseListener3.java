/*
 * Action listener that closes the dialog of the SelectSpecialLayout it was built with whenever the
 * bound button fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package hms.gui:
//            SelectSpecialDialog, SelectSpecialLayout

class CloseListener3
    implements ActionListener
{

    CloseListener3(SelectSpecialLayout selectspeciallayout)
    {
        owner = selectspeciallayout;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.dialog.closeDialog();
    }

    final SelectSpecialLayout owner;
}
