/*
 * Runnable that marks a summary panel's last-execution display as expired. When run, it finds the
 * label keyed "last_execute" inside the given container and sets that label to the localized
 * expired text.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredExecutionTask implements Runnable {

    final OptimizerSummaryPanel panel;
    private final JPanel container;

    ExpiredExecutionTask(final OptimizerSummaryPanel summary,
            final JPanel container) {

        this.panel = summary;
        this.container = container;
    }

    @Override
    public void run() {
        JLabel label = panel.findLabel(container, "last_execute");
        label.setText(Messages.getString("OptParamSum_ExecutionExpired"));
    }
}
