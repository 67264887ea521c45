package hms.gui.basin;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

class SedimentNameListener extends CurveListener
{
   private SedimentGagePanel panel;
   final SedimentGagePanel owner;

   public SedimentNameListener(SedimentGagePanel outer, SedimentGagePanel panel, GradationCurve curve)
   {
      super(curve);
      owner = outer;
      this.panel = panel;
   }

   /**
    * Detaches the listener from the model.
    */
   @Override
   public void detach()
   {
      super.detach();
      panel = null;
   }
   
   /**
    * Re-applies the grade curve selection when the curve name changes.
    */
   @Override
   public void onNameChanged(String curveName)
   {
      try
      {
         // A curve name change in the model re-selects the combo asynchronously. After detach, the
         // null panel makes this a no-op.
         panel.setGradeCurveSelection(false);
      }
      catch (NullPointerException npe)
      {
      }
   }
   
}
