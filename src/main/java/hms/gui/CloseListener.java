package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button handler; like the window close button, it prompts the user.
 */
class CloseListener implements ActionListener
{
    final DepthAreaEditorInitializer task;
    CloseListener(DepthAreaEditorInitializer task)
    {
        this.task = task;
    }
    /** When the button is pressed, the editor is closed,
     *  prompting the user to apply pending changes.
     */
    public void actionPerformed(ActionEvent e)
    {
        task.dialog.close(true);
    }
}
