package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that switches the frame's loss rate method to GREEN_AMPT.
 */
class LossRateGreenAmptListener implements ActionListener {
    final MainFrame frame;

    LossRateGreenAmptListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.setLossRateMethod(LossRateMethod.GREEN_AMPT);
    }
}
