/*
 * Puts the formatted start time into the label named start_time under the given panel, as a task
 * run on the Swing event thread.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;

class StartTimeLabelTask implements Runnable {

  final StatSamplePanel panel;
  private final HecTime time;
  private final JPanel pn;

  StartTimeLabelTask(StatSamplePanel statsamplepanel, HecTime xt, JPanel jpanel) {

    panel = statsamplepanel;
    time = xt;
    pn = jpanel;
  }

  @Override
  public void run() {

    JLabel startLabel;

    // A null or undefined time leaves the label unchanged.
    if (time != null && time.isDefined()) {
      startLabel = panel.findLabel(pn, "start_time");
      startLabel.setText(DataUtil.formatTime(time, false));
     }
  }

}
