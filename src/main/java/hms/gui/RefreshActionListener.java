/*
 * Calls MainFrame.cutSelection each time the action fires; the event itself is not read.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final MainFrame mainFrame;

    RefreshActionListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.cutSelection();
    }
}
