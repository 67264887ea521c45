/*
 * Action handler that calls setUsUnits(false) on the summary panel for every action event it
 * receives, whatever the event's source.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the summary to show outflow volumes.
 */
class ShowAllListener implements ActionListener {
    final GlobalSummaryPanel panel;

    ShowAllListener(GlobalSummaryPanel summary) {
        panel = summary;
    }

    @Override
    public void actionPerformed(ActionEvent ee) {
        panel.setUsUnits(false);
    }
}
