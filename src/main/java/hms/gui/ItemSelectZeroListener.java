package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 0, but only while a map frame is selected.
 */
class ItemSelectZeroListener implements ActionListener {
    final MainFrame frame;

    ItemSelectZeroListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(0);
        }
    }
}
