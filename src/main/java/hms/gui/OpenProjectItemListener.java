/*
 * Reads the text of the clicked menu item and passes it, with MainFrame.class, to
 * DataManager.setAlternativeName.
 */
package hms.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class OpenProjectItemListener implements ActionListener
{
    final PopulateProjectMenuTask task;

    OpenProjectItemListener(PopulateProjectMenuTask task)
    {
        this.task = task;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The cast holds for the JMenuItem entries built by PopulateProjectMenuTask, since
        // JMenuItem is an AbstractButton.
        String label = ((AbstractButton) e.getSource()).getText();

        DataManager.setAlternativeName(label, MainFrame.class);
    }
}
