package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the frame's loss rate editor for GREEN_AMPT.
 */
class LossRateGreenAmptListener implements ActionListener {
    final MainFrame frame;

    LossRateGreenAmptListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openLossRateMethod(LossRateMethod.GREEN_AMPT);
    }
}
