/*
 * Forwards forecast adjustment events to a CalibPanel so its sliders are rebuilt for the selected
 * zone. Only configured adjustments trigger a rebuild. Replaced and modified events also require
 * the adjustment's name to equal the selected zone under DataUtil's name comparator, while added
 * and removed events rebuild for any configured adjustment. detach clears the panel reference
 * before detaching the base adapter.
 */
package hms.gui.forecast;

import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastEventAdapter;

/**
 * Repopulates a CalibPanel when forecast adjustments change.
 */
class ForecastChangeListener extends ForecastEventAdapter
{
   final CalibPanel owner;
   
   private CalibPanel panel;
   
   ForecastChangeListener(CalibPanel owner, Forecast forecast, CalibPanel panel)
   {
      super(forecast);
      this.owner = owner;
      // CalibPanel passes itself for both owner and panel; detach nulls only panel.
      this.panel = panel;
   }   
   
   @Override
   public void detach()
   {
      panel = null;
      super.detach();
   }
   
   @Override
   public void adjustmentReplaced(ForecastAdjustment dataSet)
   {
      if (dataSet.isConfigured()) 
      {
         String zone = panel.getSelectedZone();
         if (DataUtil.getNameComparator().equals(dataSet.getName(), zone)) 
            panel.populateZone(zone); 
      }
   }
   
   @Override
   public void adjustmentModified(ForecastAdjustment dataSet)
   {
      if (dataSet.isConfigured()) 
      {
         String zone = panel.getSelectedZone();
         if (DataUtil.getNameComparator().equals(dataSet.getName(), zone)) 
            panel.populateZone(zone); 
      }
   }   
   
   @Override
   public void adjustmentAdded(ForecastAdjustment dataSet)
   {
      if (dataSet.isConfigured()) 
      {
         String zone = panel.getSelectedZone();
         panel.populateZone(zone);
      }
   }      
   
   @Override
   public void adjustmentRemoved(ForecastAdjustment dataSet)
   {
      if (dataSet.isConfigured()) 
      {
         String zone = panel.getSelectedZone();
         panel.populateZone(zone);
      }
   }   
}
