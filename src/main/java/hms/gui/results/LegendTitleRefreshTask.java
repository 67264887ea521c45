/*
 * Posted by ResultsPanel.refreshLegendTitle, it resets the TitledBorder text from legendTitle,
 * then revalidates and repaints; any NullPointerException, such as after release, is swallowed.
 */
package hms.gui.results;

import javax.swing.border.TitledBorder;

class LegendTitleRefreshTask implements Runnable {

  final ResultsPanel panel;

  LegendTitleRefreshTask(ResultsPanel resultsPanel) {
    panel = resultsPanel;
  }

  @Override
  public void run() {
    try {
      TitledBorder b = (TitledBorder)
        panel.graphPanel.getLegendPanel().getBorder();
      b.setTitle(panel.legendTitle());
      panel.graphPanel.revalidate();
      panel.graphPanel.paintGfx();
    }
    catch(NullPointerException ex) {}
  }

}
