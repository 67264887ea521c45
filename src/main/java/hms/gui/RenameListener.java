/*
 * Action listener that passes each action event to applyRename on the RenameDialog held by the
 * RenameLayout it was built with.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package hms.gui:
//            RenameDialog, RenameLayout

class RenameListener
    implements ActionListener
{

    RenameListener(RenameLayout renamelayout)
    {
        owner = renamelayout;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.dialog.applyRename(actionevent);
    }

    final RenameLayout owner;
}
