/*
 * Action listener that passes each action event to saveSelection on the dialog of the
 * SelectSpecialLayout it was built with.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package hms.gui:
//            SelectSpecialDialog, SelectSpecialLayout

class ApplyListener2
    implements ActionListener
{

    ApplyListener2(SelectSpecialLayout selectspeciallayout)
    {
        owner = selectspeciallayout;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.dialog.saveSelection(actionevent);
    }

    final SelectSpecialLayout owner;
}
