package hms.gui.basin;

import hms.Messages;

/**
 * Runnable that switches the threshold label, tooltip and value between threshold flow and
 * threshold ratio, following the model's peak mode.
 */
class ThresholdValueUpdater implements Runnable {
   final BaseflowPanel panel;

   ThresholdValueUpdater(BaseflowPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      if (!this.panel.closed) {
         String flowLabel = Messages.get("BLB_Thresh_FlowValue_L");
         String ratioLabel = Messages.get("BLB_Thresh_RatioValue_L");
         // Outside peak mode the flow label carries units. In peak mode the ratio label is shown
         // plain, with no units suffix.
         if (!this.panel.baseflow.isPeakMode()) {
            String flowText = flowLabel.concat(" (" + this.panel.baseflow.getThresholdFlowValue().getUnits() + ")");
            this.panel.thresholdLabel.syncValue(flowText);
            this.panel.thresholdLabel.setToolTipText(Messages.get("BLB_Thresh_FlowValue_TT"));
            this.panel.thresholdLabel.repaint();
            if (this.panel.baseflow.getThresholdFlowValue().isDefined()) {
               this.panel.thresholdValueField.syncValue(this.panel.baseflow.getThresholdFlowValue().toString());
            } else {
               this.panel.thresholdValueField.syncValue("");
            }
         } else {
            this.panel.thresholdLabel.syncValue(ratioLabel);
            this.panel.thresholdLabel.setToolTipText(Messages.get("BLB_Thresh_RatioValue_TT"));
            this.panel.thresholdLabel.repaint();
            if (this.panel.baseflow.getThresholdRatioValue().isDefined()) {
               this.panel.thresholdValueField.syncValue(this.panel.baseflow.getThresholdRatioValue().toString());
            } else {
               this.panel.thresholdValueField.syncValue("");
            }
         }

         // The label text may change length, so the panel is laid out again before it repaints.
         this.panel.invalidate();
         this.panel.validate();
         this.panel.repaint();
      }
   }
}
