package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewRefreshListener implements ActionListener {
    final MainFrame mainFrame;

    ViewRefreshListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Opens the channel loss dialog; the event details are not used.
        mainFrame.openChannelLossDialog();
    }
}
