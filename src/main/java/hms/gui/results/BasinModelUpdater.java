/*
 * Runnable that sets the panel's basin_model label to the stored basin model name, finding the
 * label through the owner's lookup each time it runs.
 */
package hms.gui.results;

import javax.swing.JPanel;

class BasinModelUpdater implements Runnable {
   final SampleResultsPanel owner;
   private final JPanel panel;
   private final String basinModelName;

   BasinModelUpdater(SampleResultsPanel owner, JPanel panel, String basinModelName) {
      this.owner = owner;
      this.panel = panel;
      this.basinModelName = basinModelName;
   }

   @Override
   public void run() {
      this.owner.findLabelByName(this.panel, "basin_model").setText(this.basinModelName);
   }
}
