/*
 * Runnable that writes the formatted end time into the panel's end_time label, passing false as
 * the formatDateTime flag.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JPanel;

class EndTimeUpdater implements Runnable {
   final SampleResultsPanel owner;
   private final HecTime time;
   private final JPanel panel;

   EndTimeUpdater(SampleResultsPanel owner, HecTime time, JPanel panel) {
      this.owner = owner;
      this.time = time;
      this.panel = panel;
   }

   @Override
   public void run() {
      // A null or undefined time leaves the label's current text as it was instead of clearing it.
      if(this.time != null && this.time.isDefined()) {
         this.owner.findLabelByName(this.panel, "end_time").setText(DataUtil.formatDateTime(this.time, false));
      }

   }
}
