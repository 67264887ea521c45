/*
 * Runnable that writes the formatted execution time into the last_execute label, passing true as
 * the formatDateTime flag, but only once the owner's analysis reports it is complete.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JPanel;

class ExecutedTimeUpdater implements Runnable {
   final SampleResultsPanel owner;
   private final HecTime time;
   private final JPanel panel;

   ExecutedTimeUpdater(SampleResultsPanel owner, HecTime time, JPanel panel) {
      this.owner = owner;
      this.time = time;
      this.panel = panel;
   }

   @Override
   public void run() {
      boolean notComplete = true;
      if(this.owner.analysis.isComplete()) {
         notComplete = false;
      }

      // Both conditions must hold, so an incomplete analysis or a null or undefined time leaves
      // the label untouched.
      if(!notComplete && this.time != null && this.time.isDefined()) {
         this.owner.findLabelByName(this.panel, "last_execute").setText(DataUtil.formatDateTime(this.time, true));
      }

   }
}
