package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinRefreshListener implements ActionListener {
    final MainFrame mainFrame;

    BasinRefreshListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Clears the message pane; the event itself is ignored.
        mainFrame.desktop.clearMessages();
    }
}
