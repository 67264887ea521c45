/*
 * Ignores the event's details: every action, from any source it is registered on, passes false to
 * setUseInches on the single summary it holds.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that calls setUseInches(false) on an ObjectiveFunctionSummary.
 */
class ObjFunSummaryHideListener implements ActionListener {
    final ObjectiveFunctionSummary panel;

    ObjFunSummaryHideListener(ObjectiveFunctionSummary objectiveFunctionSummary) {
        panel = objectiveFunctionSummary;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setUseInches(false);
    }
}
