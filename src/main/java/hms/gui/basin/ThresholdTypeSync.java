/*
 * Runnable that sets a BaseflowParamPanel's threshold-type combo to the ratio entry when the flag
 * is set and to the flow entry otherwise. It changes selected and saved item together, and only
 * when the current selection differs and the panel is open.
 */
package hms.gui.basin;

import hms.Messages;

class ThresholdTypeSync implements Runnable {
   final BaseflowParamPanel panel;
   private final boolean ratio;

   ThresholdTypeSync(BaseflowParamPanel panel, boolean ratio) {
      this.panel = panel;
      this.ratio = ratio;
   }

   @Override
   public void run() {
      if (!this.panel.closed) {
         // The selection must be non-null, since compareTo is called on it.
         String selected = (String)this.panel.thresholdTypeCombo.getSelectedItem();
         if (this.ratio && selected.compareTo(Messages.get("BLB_Thresh_Ratio")) != 0) {
            this.panel.thresholdTypeCombo.setSelectedItem(Messages.get("BLB_Thresh_Ratio"));
            this.panel.thresholdTypeCombo.setSavedItem(Messages.get("BLB_Thresh_Ratio"));
         } else if (!this.ratio && selected.compareTo(Messages.get("BLB_Thresh_Flow")) != 0) {
            this.panel.thresholdTypeCombo.setSelectedItem(Messages.get("BLB_Thresh_Flow"));
            this.panel.thresholdTypeCombo.setSavedItem(Messages.get("BLB_Thresh_Flow"));
         }

      }
   }
}
