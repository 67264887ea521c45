/*
 * Queues a DepthAreaDialogTask with SwingUtilities.invokeLater, so the dialog check and opening
 * run after the current event is handled.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredDialogAction implements ActionListener {
    DeferredDialogAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(
                new DepthAreaDialogTask(this));
    }

    final MainFrame frame;
}
