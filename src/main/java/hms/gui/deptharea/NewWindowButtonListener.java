package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to user's actions and creates a new window dialog.
 */
class NewWindowButtonListener implements ActionListener
{
    final GageManagerDialog dialog;

    NewWindowButtonListener(GageManagerDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Opens a new window dialog.
     * @param e the event that happened.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Does nothing if the selected name no longer matches a gage of the current type.
        this.dialog.openNewWindow();
    }
}
