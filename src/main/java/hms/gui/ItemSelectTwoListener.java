package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 2, but only while a map frame is selected.
 */
class ItemSelectTwoListener implements ActionListener {
    final MainFrame frame;

    ItemSelectTwoListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(2);
        }
    }
}
