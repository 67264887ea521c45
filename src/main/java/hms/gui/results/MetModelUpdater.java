/*
 * Runnable that puts the stored met model name into the panel's met_model label, finding the label
 * through the owning results panel.
 */
package hms.gui.results;

import javax.swing.JPanel;

class MetModelUpdater implements Runnable {
   final SampleResultsPanel owner;
   private final JPanel panel;
   private final String metModelName;

   MetModelUpdater(SampleResultsPanel owner, JPanel panel, String metModelName) {
      this.owner = owner;
      this.panel = panel;
      this.metModelName = metModelName;
   }

   @Override
   public void run() {
      this.owner.findLabelByName(this.panel, "met_model").setText(this.metModelName);
   }
}
