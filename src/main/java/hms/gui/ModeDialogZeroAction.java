package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a ModeDialog in mode 0. The dialog is owned by dialogOwner, and its project manager comes from
 * mainFrame.
 */
class ModeDialogZeroAction implements ActionListener {
    ModeDialogZeroAction(MainFrame mainFrame, MainFrame dialogOwner) {
        frame = mainFrame;
        otherFrame = dialogOwner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new ModeDialog(otherFrame, frame.projectManager, 0).open();
    }

    final MainFrame frame;
    private final MainFrame otherFrame;
}
