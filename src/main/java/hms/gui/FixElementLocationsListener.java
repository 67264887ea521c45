package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixElementLocationsListener implements ActionListener {
    final MainFrame mainFrame;

    FixElementLocationsListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Copies the fixElementsCheck selection into the basin's fix-element-locations flag, then
        // releases the basin; does nothing without a map frame.
        if (mainFrame.hasMapFrame()) {
          Basin2 basin2 = mainFrame.desktop.getMapFrame().getBasin();
          basin2.getModel().getMapData().setFixElementLocations(mainFrame.fixElementsCheck.isSelected());
          basin2.release();
        }
    }
}
