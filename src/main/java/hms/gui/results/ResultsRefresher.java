/*
 * Runnable that refreshes the owner's table and then the owner itself, in that order.
 */
package hms.gui.results;

class ResultsRefresher implements Runnable {
   final SampleResultsPanel owner;

   ResultsRefresher(SampleResultsPanel owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.refreshTable();
      this.owner.refresh();
   }
}
