/*
 * Sets the main frame's icon, builds its layout, registers the frame with EditorPanel, restores
 * the saved layout and shows the window. Any exception is printed, and the steps after it are
 * skipped, setVisible included.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.basin.EditorPanel;

class ShowWindowTask implements Runnable
{
    final MainFrame window;
    ShowWindowTask(MainFrame window)
    {
        this.window = window;
    }
    public void run()
    {
        try
        {
            window.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
            window.buildLayout();

            // Runs after buildLayout and before restoreLayout, so element panels see the frame
            // first.
            EditorPanel.setFrame(Hms.hmsFrame());
            window.restoreLayout();
            window.setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
