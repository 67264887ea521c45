/*
 * Writes a formatted end time into the label named end_time under the given panel, as a task
 * posted to the Swing event thread.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;

class EndTimeLabelTask implements Runnable {

  final StatSamplePanel panel;
  private final HecTime time;
  private final JPanel pn;

  EndTimeLabelTask(StatSamplePanel statsamplepanel, HecTime xt, JPanel jpanel) {
    panel = statsamplepanel;
    time = xt;
    pn = jpanel;
   }

  @Override
  public void run() {

    JLabel endLabel;
    
    // A null or undefined time leaves the label's current text unchanged.
    if (time != null && time.isDefined()) { 
      endLabel = panel.findLabel(pn, "end_time");
      endLabel.setText(DataUtil.formatTime(time, false));
    }
  }
} /* EndTimeLabelTask */
