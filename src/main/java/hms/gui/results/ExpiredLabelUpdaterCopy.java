/*
 * Runnable that uses the depth-area summary's findLabel to get the last_execute label in the given
 * panel and shows the expired message there.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

class ExpiredLabelUpdaterCopy implements Runnable {
    final DepthAreaSummaryPanel helper;
    private final JPanel panel;

    ExpiredLabelUpdaterCopy(DepthAreaSummaryPanel summary, JPanel labelPanel) {
        helper = summary;
        panel = labelPanel;
    }

    @Override
    public void run() {
        helper.findLabel(panel, "last_execute").setText(Messages.getString("DepthAreaSum_ExecutionExpired"));
    }
}
