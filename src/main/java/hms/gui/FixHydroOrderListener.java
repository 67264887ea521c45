/*
 * Copies the fixHydroOrderItem selection into the fix-hydrologic-order flag of the map frame's
 * basin, then releases the basin taken from getBasin. With no map frame the action does nothing.
 */
package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixHydroOrderListener implements ActionListener {
    final MainFrame mainFrame;

    FixHydroOrderListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (mainFrame.hasMapFrame()) {
          Basin2 basin2 = mainFrame.desktop.getMapFrame().getBasin();
          basin2.getModel().getMapData().setFixHydrologicOrder(mainFrame.fixHydroOrderItem.isSelected());
          basin2.release();
        }
    }
}
