/*
 * Runnable that writes the formatted start time into the panel's start_time label, passing false
 * as the formatDateTime flag.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JPanel;

class StartTimeUpdater implements Runnable {
   final SampleResultsPanel owner;
   private final HecTime time;
   private final JPanel panel;

   StartTimeUpdater(SampleResultsPanel owner, HecTime time, JPanel panel) {
      this.owner = owner;
      this.time = time;
      this.panel = panel;
   }

   @Override
   public void run() {
      // Null or undefined times are skipped, so the previous label text stays in place.
      if(this.time != null && this.time.isDefined()) {
         this.owner.findLabelByName(this.panel, "start_time").setText(DataUtil.formatDateTime(this.time, false));
      }

   }
}
