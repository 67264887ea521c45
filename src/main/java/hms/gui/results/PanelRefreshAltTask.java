/*
 * Reloads the sample table, then queues the last-execution label update; updateExecuteState posts
 * it for complete analyses.
 */
package hms.gui.results;

class PanelRefreshAltTask implements Runnable {

    final StatSamplePanel panel;

    PanelRefreshAltTask(StatSamplePanel statsamplepanel) {
        panel = statsamplepanel;
      }

    @Override
    public void run() {
        panel.refreshTable();
        panel.updateLastExecute();
      }
}
