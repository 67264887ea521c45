package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the frame's loss rate editor for GRIDDED_DEFICIT_CONSTANT.
 */
class LossRateGriddedDeficitConstantListener implements ActionListener {
    final MainFrame frame;

    LossRateGriddedDeficitConstantListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openLossRateMethod(LossRateMethod.GRIDDED_DEFICIT_CONSTANT);
    }
}
