package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 8, but only while a map frame is selected.
 */
class ItemSelectEightListener implements ActionListener {
    final MainFrame frame;

    ItemSelectEightListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(8);
        }
    }
}
