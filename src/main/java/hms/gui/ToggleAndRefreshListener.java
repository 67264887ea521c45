package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies iconsCheckItem into the map's compute-required setting, refreshes the basin and updates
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
            model.getMapData().setDrawIcons(frame.iconsCheckItem.isSelected());
            // When icons are switched off, map objects are forced visible.
            if (!frame.iconsCheckItem.isSelected()) {
            	model.getMapData().setDrawMapObjects(true);
            }
            // The refresh runs before the map-objects check is synced again.
            basin.notifyChanged();
            frame.scheduleMapObjectsCheckUpdate();
        }
    }
}
