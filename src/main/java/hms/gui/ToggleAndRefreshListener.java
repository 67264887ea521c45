package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies gridLinesCheckItem into the map's compute-required setting, refreshes the basin and updates
 * the diversion panel.
 */
class ToggleAndRefreshListener implements ActionListener {
    final MainFrame frame;

    ToggleAndRefreshListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.hasMapFrame()) {
            Basin2 basin = frame.getMapFrame().getBasin();
            BasinModel model = basin.getModel();
            model.getMapData().setComputeRequired(frame.gridLinesCheckItem.isSelected());
            // When recompute is switched off, flags are forced visible.
            if (!frame.gridLinesCheckItem.isSelected()) {
            	model.getMapData().setFlagsVisible(true);
            }
            // The refresh runs before updateDiversionPanel so the panel sees the new state.
            basin.notifyChanged();
            frame.updateDiversionPanel();
        }
    }
}
