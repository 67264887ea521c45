/*
 * Sets the label named last_execute to the execution-expired message; updateExecuteState posts it
 * to the Swing event thread when the analysis is not complete.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredLabelTask implements Runnable {

    final StatSamplePanel panel;
    private final JPanel pn;

    ExpiredLabelTask(StatSamplePanel statsamplepanel, JPanel jpanel) {
        panel = statsamplepanel;
        pn = jpanel;
    }

    @Override
    public void run() {
        JLabel lastExecute = panel.findLabel(pn, "last_execute");
        lastExecute.setText(Messages.getString("OptStatSum_ExecutionExpired"));
      }
    
}
