/*
 * Runnable that shuts a SelectSpecialDialog down in a fixed order: hide it, release its resources,
 * remove a dialog from the Hms dialog manager, then dispose it.
 */
package hms.gui;

import hms.Hms;

// Referenced classes of package hms.gui:
//            SelectSpecialDialog

class CloseDialogTask
    implements Runnable
{

    CloseDialogTask(SelectSpecialDialog selectspecialdialog)
    {
        dialog = selectspecialdialog;
    }

    public void run()
    {
        dialog.setVisible(false);
        dialog.releaseResources();
        Hms.hmsDialogManager().removeDialog();
        dialog.dispose();
    }

    final SelectSpecialDialog dialog;
}
