/*
 * Action listener that passes each action event to editDescription on the RenameDialog held by the
 * RenameLayout it was built with.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package hms.gui:
//            RenameDialog, RenameLayout

class OpenEditorListener2
    implements ActionListener
{

    OpenEditorListener2(RenameLayout renamelayout)
    {
        owner = renamelayout;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.dialog.editDescription(actionevent);
    }

    final RenameLayout owner;
}
