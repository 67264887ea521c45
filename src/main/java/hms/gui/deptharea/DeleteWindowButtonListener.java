package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to user's actions and opens the dialog for deleting windows.
 */
class DeleteWindowButtonListener implements ActionListener
{
    final GageManagerDialog dialog;

    DeleteWindowButtonListener(GageManagerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.deleteWindow();
    }
}
