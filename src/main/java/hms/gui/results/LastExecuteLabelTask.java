/*
 * Shows the given execution time, formatted with formatTime's flag set to true, in the label named
 * last_execute on the Swing event thread.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;

class LastExecuteLabelTask implements Runnable {

  final StatSamplePanel panel;
  private final HecTime time;
  private final JPanel pn;

  LastExecuteLabelTask(StatSamplePanel statsamplepanel, HecTime xt, JPanel jpanel) {
   
    panel = statsamplepanel;
    time = xt;
    pn = jpanel;
  }

  @Override
  public void run() {

    JLabel lastExecute;
    boolean expired;

    expired = true;
    // Nothing changes unless the analysis is complete and the time is defined, so an expired label
    // stays as it was.
    if (panel.analysis.isComplete()) {
      expired = false;
    }

    if (!expired) {
      if (time != null && time.isDefined()) {
        lastExecute = panel.findLabel(pn, "last_execute");
        lastExecute.setText(DataUtil.formatTime(time, true));
      }
    }

  }

}
