package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a ModeDialog in mode 1. The dialog is owned by dialogOwner, and its project manager comes from
 * mainFrame.
 */
class ModeDialogOneAction implements ActionListener {
    ModeDialogOneAction(MainFrame mainFrame, MainFrame dialogOwner) {
        frame = mainFrame;
        otherFrame = dialogOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new ModeDialog(otherFrame, frame.projectManager, 1).open();
    }

    final MainFrame frame;
    private final MainFrame otherFrame;
}
