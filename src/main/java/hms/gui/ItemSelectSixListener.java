package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 6, but only while a map frame is selected.
 */
class ItemSelectSixListener implements ActionListener {
    final MainFrame frame;

    ItemSelectSixListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(6);
        }
    }
}
