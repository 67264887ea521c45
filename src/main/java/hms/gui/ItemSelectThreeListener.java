package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 3, but only while a map frame is selected.
 */
class ItemSelectThreeListener implements ActionListener {
    final MainFrame frame;

    ItemSelectThreeListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(3);
        }
    }
}
