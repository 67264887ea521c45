/*
 * Copies the selectedCheck state into the basin map data's snap setting, then notifies the basin
 * so it refreshes; with no map frame open, nothing happens.
 */
package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedAutoSaveListener implements ActionListener {
    final MainFrame frame;

    SelectedAutoSaveListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.hasMapFrame()) {
            Basin2 basin = frame.getMapFrame().getBasin();
            basin.getModel().getMapData().setSnapEnabled(frame.selectedCheck.isSelected());
            basin.notifyChanged();
        }
    }
}
