/*
 * Runnable that writes the given start, end and execution times into the summary panel's three
 * labels. Start and end are formatted with DataUtil.formatTime passing false, and execution is
 * formatted passing true.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.Messages;
import hms.model.data.DataUtil;

class TimeLabelUpdater implements Runnable {
    final GlobalSummaryPanel panel;
    private final HecTime startTime;
    private final HecTime endTime;
    private final HecTime executionTime;

    TimeLabelUpdater(GlobalSummaryPanel summary, HecTime start, HecTime end, HecTime execution) {
        panel = summary;
        startTime = start;
        endTime = end;
        executionTime = execution;
    }

    @Override
    public void run() {
        // Set start time
        String timeString = DataUtil.formatTime(startTime, false);
        panel.startRunLabel.setText(timeString);
        // Set end time
        timeString = DataUtil.formatTime(endTime, false);
        panel.endRunLabel.setText(timeString);
        // Set execution time
        if (executionTime != null && executionTime.isDefined()) {
            timeString = DataUtil.formatTime(executionTime, true);
            panel.executionTimeLabel.setText(timeString);
        } else {
            panel.executionTimeLabel.setText(Messages.getString("GlobalSum_ExecutionExpired"));
        }
    }
}
