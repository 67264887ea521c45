/*
 * Runnable that rewrites a BlbPanel's initial-value label and field from its baseflow, showing the
 * flow ratio when flow-ratio mode is on and the initial baseflow otherwise; it does nothing once
 * the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class BaseflowInitUpdater implements Runnable {
   final BlbPanel panel;

   BaseflowInitUpdater(BlbPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      if (!this.panel.closed) {
         String labelText = Messages.get("BLB_Init_L");
         if (!this.panel.baseflow.isFlowRatioMode()) {
            // The units come from whichever value the mode selects, so a label text L with units U
            // reads "L (U)".
            labelText = labelText.concat(" (" + this.panel.baseflow.getInitialBaseflowValue().getUnits() + ")");
         } else if (this.panel.baseflow.isFlowRatioMode()) {
            labelText = labelText.concat(" (" + this.panel.baseflow.getFlowRatioValue().getUnits() + ")");
         }

         this.panel.initLabel.setLabelText(labelText);
         this.panel.initLabel.setToolTipText(Messages.get("BLB_Init_TT"));
         this.panel.initLabel.repaint();
         if (!this.panel.baseflow.isFlowRatioMode()) {
            // An undefined value puts empty text in the field.
            if (this.panel.baseflow.getInitialBaseflowValue().isDefined()) {
               this.panel.initValueField.setInitialText(this.panel.baseflow.getInitialBaseflowValue().toString());
            } else {
               this.panel.initValueField.setInitialText("");
            }
         } else if (this.panel.baseflow.getFlowRatioValue().isDefined()) {
            this.panel.initValueField.setInitialText(this.panel.baseflow.getFlowRatioValue().toString());
         } else {
            this.panel.initValueField.setInitialText("");
         }

         // Re-lays out and repaints the panel once the label text, whose length changes with the
         // units, has been replaced.
         this.panel.invalidate();
         this.panel.validate();
         this.panel.repaint();
      }
   }
}
