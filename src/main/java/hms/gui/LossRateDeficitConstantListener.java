package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that switches the frame's loss rate method to DEFICIT_CONSTANT.
 */
class LossRateDeficitConstantListener implements ActionListener {
    final MainFrame frame;

    LossRateDeficitConstantListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.setLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
    }
}
