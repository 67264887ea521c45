package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the menu item's action to the main frame's scheduleBasinReportItemUpdate.
 */
class OnShowListener implements ActionListener {
    OnShowListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.scheduleBasinReportItemUpdate();
    }

    final MainFrame frame;
}
