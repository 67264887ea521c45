package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply button handler; it works through the initializer's dialog.
 */
class ApplyListener implements ActionListener
{
    final DepthAreaEditorInitializer task;
    ApplyListener(DepthAreaEditorInitializer task)
    {
        this.task = task;
    }
    /** When the button is pressed, the editor's changes are applied.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Validates and refreshes both panels without closing the dialog.
        task.dialog.apply();
    }
}
