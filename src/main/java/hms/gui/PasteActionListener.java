package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Edit menu's paste to the main frame.
 */
class PasteActionListener implements ActionListener {
    final MainFrame mainFrame;

    PasteActionListener(MainFrame mainframe) {
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.pasteSelection();
    }
}
