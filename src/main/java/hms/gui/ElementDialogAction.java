/*
 * Builds a new ElementDialog on each action, owned by dialogOwner and given mainFrame's current
 * project.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ElementDialogAction implements ActionListener {
    ElementDialogAction(MainFrame mainFrame, MainFrame dialogOwner) {
        frame = mainFrame;
        otherFrame = dialogOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The project is read at the moment the action fires. This listener keeps no reference to
        // the dialog.
        new ElementDialog(otherFrame, frame.getProject()).buildUi();
    }

    final MainFrame frame;
    private final MainFrame otherFrame;
}
