/*
 * Refreshes the sample table, then the last-execution label; refreshAll posts it to the Swing
 * event thread.
 */
package hms.gui.results;

class PanelRefreshTask implements Runnable {

    final StatSamplePanel panel;

    PanelRefreshTask(StatSamplePanel statsamplepanel) {
        panel = statsamplepanel;
      }

      @Override
      public void run() {
        panel.refreshTable();
        panel.updateLastExecute();
      }
    
}
