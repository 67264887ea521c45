/*
 * Ignores the event's details: every action, from any source it is registered on, passes true to
 * setUseInches on the single summary it holds.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that calls setUseInches(true) on an ObjectiveFunctionSummary.
 */
class ObjFunSummaryRunListener implements ActionListener {
    final ObjectiveFunctionSummary summary;

    ObjFunSummaryRunListener(ObjectiveFunctionSummary objectiveFunctionSummary) {
        summary = objectiveFunctionSummary;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        summary.setUseInches(true);
    }
}
