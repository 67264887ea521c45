/*
 * Sets the label named last_execute under the given panel to the localized execution-expired
 * message; markExpiredExecuteAlt posts it, and it does the same work as ExpiredExecuteLabelTask.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JLabel;
import javax.swing.JPanel;

class ExpiredExecuteLabelUpdate implements Runnable {

    final StatSamplePanel panel;
    private final JPanel pn;

    ExpiredExecuteLabelUpdate(StatSamplePanel statsamplepanel, JPanel jpanel)
      {
        panel = statsamplepanel;
        pn = jpanel;
      }

    @Override
    public void run() {

      JLabel lastExecute = panel.findLabel(pn, "last_execute");
      lastExecute.setText(Messages.getString("OptStatSum_ExecutionExpired"));
    }
} /* end ExpiredExecuteLabelUpdate */
