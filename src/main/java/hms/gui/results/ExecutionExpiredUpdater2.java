/*
 * Runnable that overwrites the last_execute label with the localized execution-expired message,
 * replacing any execution time shown there.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

class ExecutionExpiredUpdater2 implements Runnable {
   final SampleResultsPanel owner;
   private final JPanel panel;

   ExecutionExpiredUpdater2(SampleResultsPanel owner, JPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }

   @Override
   public void run() {
      this.owner.findLabelByName(this.panel, "last_execute").setText(Messages.getString("UncertParamSample_ExecutionExpired"));
   }
}
