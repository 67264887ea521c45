package hms.gui.forecast;

import hms.ParameterValue;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.AbstractDataSet;
import hms.model.forecast.ForecastAdjustmentAdapter;

/**
 * Client class handles changes to DataSets.
 */
class ZoneAdjustmentListener extends ForecastAdjustmentAdapter
{
   /**
    * Handles model changes for one slider; after dispose the widget is null.
    */
   final CalibPanel owner;
   
   private AdjustmentSlider widget;
   
   public ZoneAdjustmentListener(CalibPanel owner, AdjustmentSlider widget, AbstractDataSet dataSet)
   {
      super(dataSet);
      this.owner = owner;
      this.widget = widget;
   }

   @Override
   public void dispose()
   {
      super.dispose();
      // The widget is cleared after detaching, so late events hit a null widget.
      widget = null;
   }   
   
   @Override
   public void valueChanged(ParameterValue pv)
   {
      try {
         // Catching the null pointer turns events after dispose into no-ops.
         widget.updateLater(pv);
      } 
      catch (NullPointerException exc) {}
   }   
   
   @Override
   public void adjustmentTypeChanged(AdjustmentType type)
   {
      try {
         ParameterValue pv = getForecastTarget().getParameterValue(); 
         widget.updateLater(pv);
      } 
      catch (NullPointerException exc) {}
   }   
   
   @Override
   public void minimumChanged(ParameterValue pv)
   {
      try {
         // Minimum and maximum changes only reset the slider's limits, not its value.
         widget.updateLimits();
      } 
      catch (NullPointerException exc) {}
   }   
   
   @Override
   public void maximumChanged(ParameterValue pv)
   {
      try {
         widget.updateLimits();
      } 
      catch (NullPointerException exc) {}
   }   
   
}
