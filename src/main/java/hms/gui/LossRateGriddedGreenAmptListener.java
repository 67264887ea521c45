package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the frame's loss rate editor for GRIDDED_GREEN_AMPT.
 */
class LossRateGriddedGreenAmptListener implements ActionListener {
    final MainFrame frame;

    LossRateGriddedGreenAmptListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openLossRateMethod(LossRateMethod.GRIDDED_GREEN_AMPT);
    }
}
