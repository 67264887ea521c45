package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the frame's loss rate editor for INITIAL_CONSTANT.
 */
class LossRateInitialConstantListener implements ActionListener {
    final MainFrame frame;

    LossRateInitialConstantListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
    }
}
