/*
 * Creates a new AboutDialog owned by the application's main frame on each action and shows it
 * through showLater.
 */
package hms.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAboutDialogAction implements ActionListener {
    ShowAboutDialogAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        new AboutDialog(Hms.hmsFrame()).showLater();
    }

    final MainFrame frame;
}
