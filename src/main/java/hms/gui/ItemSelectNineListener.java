package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 9, but only while a map frame is selected.
 */
class ItemSelectNineListener implements ActionListener {
    final MainFrame frame;

    ItemSelectNineListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(9);
        }
    }
}
