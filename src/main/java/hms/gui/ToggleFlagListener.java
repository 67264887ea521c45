package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the View > Grid item (gridCheckItem) into the basin map's grid visibility, then refreshes;
 * it does nothing without a map frame.
 */
class ToggleFlagListener implements ActionListener {
    final MainFrame frame;

    ToggleFlagListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.hasMapFrame()) {
            Basin2 basin = frame.getMapFrame().getBasin();
            basin.getModel().getMapData().setDrawGridlines(frame.gridCheckItem.isSelected());
            basin.notifyChanged();
        }
    }
}
