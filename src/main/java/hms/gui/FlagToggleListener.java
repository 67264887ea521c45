package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies mapObjectsCheck into the basin map's flag visibility, then refreshes the basin; it does nothing
 * unless a map frame is open.
 */
class FlagToggleListener implements ActionListener {
    final MainFrame frame;

    FlagToggleListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.hasMapFrame()) {
            Basin2 basin = frame.getMapFrame().getBasin();
            basin.getModel().getMapData().setDrawMapObjects(frame.mapObjectsCheck.isSelected());
            basin.notifyChanged();
        }
    }
}
