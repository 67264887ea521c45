package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 7, but only while a map frame is selected.
 */
class ItemSelectSevenListener implements ActionListener {
    final MainFrame frame;

    ItemSelectSevenListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(7);
        }
    }
}
