/*
 * Deferred call to ResultsPanel.buildSeries, posted by rebuildGraph on a store size change.
 */
package hms.gui.results;

class RebuildGraphTask implements Runnable {

  final ResultsPanel panel;

  RebuildGraphTask(ResultsPanel resultsPanel) {
    panel = resultsPanel;
  }

  @Override
  public void run() {
    panel.buildSeries();
  }

}
