package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 1, but only while a map frame is selected.
 */
class ItemSelectOneListener implements ActionListener {
    final MainFrame frame;

    ItemSelectOneListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isMapFrameSelected()) {
            frame.setMapTool(1);
        }
    }
}
