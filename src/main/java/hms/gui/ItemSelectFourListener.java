package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 4, but only while a map frame is selected.
 */
class ItemSelectFourListener implements ActionListener {
    final MainFrame frame;

    ItemSelectFourListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(4);
        }
    }
}
