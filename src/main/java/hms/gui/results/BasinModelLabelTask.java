/*
 * Runs on the Swing event thread to find the label named basin_model under the given panel and
 * replace its text with the supplied string.
 */
package hms.gui.results;

import javax.swing.JLabel;
import javax.swing.JPanel;

class BasinModelLabelTask implements Runnable {
   
    final StatSamplePanel panel;
    private final JPanel pn;
    private final String value;

    BasinModelLabelTask(StatSamplePanel statsamplepanel, JPanel jpanel, String s)
    {
      panel = statsamplepanel;
      pn = jpanel;
      value = s;
    }

    @Override
    public void run() {

      JLabel basinLabel = panel.findLabel(pn, "basin_model");
      basinLabel.setText(value);
    }
}
