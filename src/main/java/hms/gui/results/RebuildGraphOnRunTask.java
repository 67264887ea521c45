/*
 * Runnable that rebuilds every plotted series of a ResultsPanel on the Swing event thread.
 */
package hms.gui.results;

class RebuildGraphOnRunTask implements Runnable {

  final ResultsPanel panel;

  RebuildGraphOnRunTask(ResultsPanel resultsPanel) {
    panel = resultsPanel;
  }

  @Override
  public void run() {
    panel.buildSeries();
  }

}
