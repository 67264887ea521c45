package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 5, but only while a map frame is selected.
 */
class ItemSelectFiveListener implements ActionListener {
    final MainFrame frame;

    ItemSelectFiveListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(5);
        }
    }
}
