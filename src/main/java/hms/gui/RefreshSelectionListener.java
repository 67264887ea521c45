package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that asks the frame to refresh its selected results frame: a results graph shows its plot properties.
 */
class RefreshSelectionListener implements ActionListener {
    final MainFrame frame;

    RefreshSelectionListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.refreshFrameResults();
    }
}
