/*
 * Runs on the Swing event thread to find the label named met_model under the given panel and set
 * its text to the supplied model name.
 */
package hms.gui.results;

import javax.swing.JLabel;
import javax.swing.JPanel;

class MetModelLabelTask implements Runnable {

    final StatSamplePanel panel;
    private final JPanel pn;
    private final String value;

    MetModelLabelTask(StatSamplePanel statsamplepanel, JPanel jpanel, String s)
      {
        panel = statsamplepanel;
        pn = jpanel;
        value = s;
      }

    @Override
    public void run() {

      JLabel metLabel = panel.findLabel(pn, "met_model");
      metLabel.setText(value);
    }
} /* end MetModelLabelTask */
