package hms.gui;

import hms.model.basin.Basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the View > Flow Direction item (flowDirectionCheck) into the basin map's draw-flow-direction
 * flag; it does nothing without a map frame.
 */
class FlowDirectionListener implements ActionListener {
    final MainFrame frame;

    FlowDirectionListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.hasMapFrame()) {
            Basin2 basin = frame.getMapFrame().getBasin();
            basin.getModel().getMapData().setDrawFlowDirection(frame.flowDirectionCheck.isSelected());
            basin.notifyChanged();
        }
    }
}
