/*
 * Relays changes to one RangeAdjustment to its AdjustmentSlider: value and type changes push a
 * ParameterValue through updateLater, and minimum or maximum changes call updateLimits. detach
 * clears the widget after the base detach. Each handler catches the NullPointerException thrown
 * while widget is null, so such events are dropped.
 */
package hms.gui.forecast;

import hms.ParameterValue;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.RangeAdjustment;
import hms.model.forecast.RangeListener;

/**
 * Client class handles changes to DataSets.
 */
class ZoneAdjustmentListener extends RangeListener
{
   final CalibPanel owner;
   
   private AdjustmentSlider widget;
   
   public ZoneAdjustmentListener(CalibPanel owner, AdjustmentSlider widget, RangeAdjustment dataSet)
   {
      super(dataSet);
      this.owner = owner;
      this.widget = widget;
   }

   @Override
   public void detach()
   {
      super.detach();
      widget = null;
   }   
   
   @Override
   public void onValueChanged(ParameterValue pv)
   {
      try {
         widget.updateLater(pv);
      } 
      catch (NullPointerException exc) {}
   }   
   
   @Override
   public void onTypeChanged(AdjustmentType type)
   {
      try {
         // A type change carries no value, so the adjustment's current value is read instead.
         ParameterValue pv = getAdjustment().getValue(); 
         widget.updateLater(pv);
      } 
      catch (NullPointerException exc) {}
   }   
   
   @Override
   public void onMinimumChanged(ParameterValue pv)
   {
      try {
         widget.updateLimits();
      } 
      catch (NullPointerException exc) {}
   }   
   
   @Override
   public void onMaximumChanged(ParameterValue pv)
   {
      try {
         widget.updateLimits();
      } 
      catch (NullPointerException exc) {}
   }   
   
}
