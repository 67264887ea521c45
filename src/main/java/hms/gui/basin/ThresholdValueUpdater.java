/*
 * Runnable that refreshes a BaseflowParamPanel's threshold label, tooltip and value field from its
 * baseflow model: peak mode FLOW shows the threshold flow, and any other mode shows the threshold
 * flow-to-peak value. The panel is then re-laid out; nothing happens once it is closed.
 */
package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

class ThresholdValueUpdater implements Runnable {
   final BaseflowParamPanel panel;

   ThresholdValueUpdater(BaseflowParamPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      if (!this.panel.closed) {
         String flowLabel = Messages.get("BLB_Thresh_FlowValue_L");
         String ratioLabel = Messages.get("BLB_Thresh_RatioValue_L");
         // In flow mode the flow label carries units. In peak-ratio mode the ratio label is shown
         // plain, with no units suffix.
         if (this.panel.baseflowModel.getPeakMode().is(BaseflowType.FLOW)) {
            // A flow label text L with flow units U reads "L (U)".
            String flowText = flowLabel.concat(" (" + this.panel.baseflowModel.getThresholdFlowCopy().getUnits() + ")");
            this.panel.thresholdLabel.setLabelText(flowText);
            this.panel.thresholdLabel.setToolTipText(Messages.get("BLB_Thresh_FlowValue_TT"));
            this.panel.thresholdLabel.repaint();
            // The value goes in as saved text; an undefined value saves an empty string.
            if (this.panel.baseflowModel.getThresholdFlowCopy().isDefined()) {
               this.panel.thresholdValueField.setSavedText(this.panel.baseflowModel.getThresholdFlowCopy().toString());
            } else {
               this.panel.thresholdValueField.setSavedText("");
            }
         } else {
            this.panel.thresholdLabel.setLabelText(ratioLabel);
            this.panel.thresholdLabel.setToolTipText(Messages.get("BLB_Thresh_RatioValue_TT"));
            this.panel.thresholdLabel.repaint();
            if (this.panel.baseflowModel.getThresholdFlowToPeakCopy().isDefined()) {
               this.panel.thresholdValueField.setSavedText(this.panel.baseflowModel.getThresholdFlowToPeakCopy().toString());
            } else {
               this.panel.thresholdValueField.setSavedText("");
            }
         }

         // Re-lays out and repaints the panel, because the label text and its length change
         // between modes.
         this.panel.invalidate();
         this.panel.validate();
         this.panel.repaint();
      }
   }
}
