/*
 * Calls MainFrame.copySelection each time the action fires; the event itself is not read.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
    final MainFrame mainFrame;

    SaveActionListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.copySelection();
    }
}
