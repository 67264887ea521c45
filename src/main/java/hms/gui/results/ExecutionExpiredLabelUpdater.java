/*
 * Runnable that, when run, replaces the text of the panel's execution-time label with the
 * localized expired message.
 */
package hms.gui.results;

import hms.Messages;

class ExecutionExpiredLabelUpdater implements Runnable {
    final GlobalSummaryPanel panel;

    ExecutionExpiredLabelUpdater(GlobalSummaryPanel summary) {
        panel = summary;
    }

    @Override
    public void run() {
        panel.executionTimeLabel.setText(Messages.getString("GlobalSum_ExecutionExpired"));
    }
}
