/*
 * Replaces the text of the label named last_execute under the given panel with the localized
 * execution-expired message; StatSamplePanel posts it to the Swing event thread.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredExecuteLabelTask implements Runnable {

    final StatSamplePanel panel;
    private final JPanel pn;

    ExpiredExecuteLabelTask(StatSamplePanel statsamplepanel, JPanel jpanel)
    {
        panel = statsamplepanel;
        pn = jpanel;
    }

    @Override
    public void run() {

        JLabel lastExecute = panel.findLabel(pn, "last_execute");
        lastExecute.setText(Messages.getString("OptStatSum_ExecutionExpired"));
    }
}
