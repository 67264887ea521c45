/*
 * Runnable that reloads the owner's table first and then refreshes the whole owner panel.
 */
package hms.gui.results;

class ResultsReloader implements Runnable {
   final SampleResultsPanel owner;

   ResultsReloader(SampleResultsPanel owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.refreshTable();
      this.owner.refresh();
   }
}
