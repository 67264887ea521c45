package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the basin map data mode to 0 and refreshes; it does nothing unless a map frame is open.
 */
class SetModeZeroListener implements ActionListener {
    final MainFrame frame;

    SetModeZeroListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.hasMapFrame()) {
            Basin2 basin = frame.getMapFrame().getBasin();
            basin.getModel().getMapData().setIconLabels(0);

            basin.notifyChanged();
        }
    }
}
