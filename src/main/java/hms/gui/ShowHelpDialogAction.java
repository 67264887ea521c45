/*
 * Creates a new HelpDialog owned by the application's main frame on each action and shows it
 * through showLater.
 */
package hms.gui;

import hms.Hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHelpDialogAction implements ActionListener {
    ShowHelpDialogAction(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new HelpDialog(Hms.hmsFrame()).showLater();
    }

    final MainFrame frame;
}
