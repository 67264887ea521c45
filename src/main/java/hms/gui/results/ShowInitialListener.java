/*
 * Action handler that calls setUsUnits(true) on the summary panel for every action event it
 * receives, whatever component fired it.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the summary to show outflow depths.
 */
class ShowInitialListener implements ActionListener {
    final GlobalSummaryPanel panel;

    ShowInitialListener(GlobalSummaryPanel summary) {
        panel = summary;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setUsUnits(true);
    }
}
