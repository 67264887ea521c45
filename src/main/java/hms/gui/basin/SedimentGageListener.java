package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageListener;
import hms.model.data.TimeSeriesGageType;

/**
 * Forwards gage additions, removals and renames in the project to the panel, but only for
 * sediment-load gages.
 */
class SedimentGageListener extends TimeSeriesGageListener
{
   protected SedimentGagePanel panel;
   final SedimentGagePanel owner;

   public SedimentGageListener(SedimentGagePanel outer, SedimentGagePanel panel, DssProject project)
   {
      super(project);
      owner = outer;
      this.panel = panel;
   }

   /**
    * Detaches the listener from the DataManager.
    */
   @Override
   public void detach()
   {
      super.detach();
      // After detach the panel is null, so later events end in the caught NullPointerException and
      // are ignored.
      panel = null;
   }

   /**
    * Invoked when a gage has been added to the project.
    */
   @Override
   public void gageAdded(TimeSeriesGage gage)
   {
      try
      {
         if (gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
            panel.scheduleSedGageRefresh();
      }
      catch (NullPointerException npe)
      {
      }
   }

   /**
    * Invoked when a gage has been removed from the project.
    */
   @Override
   public void gageRemoved(TimeSeriesGage gage)
   {
      try
      {
         if (gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
            panel.scheduleSedGageRefresh();
      }
      catch (NullPointerException npe)
      {
      }
   }

   /**
    * Invoked when a gage has been renamed.
    */
   @Override
   public void gageRenamed(String oldName, TimeSeriesGage gage)
   {
      try
      {
         // A rename also rebuilds the list, so the old name drops out of it.
         if (gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
            panel.scheduleSedGageRefresh();
      }
      catch (NullPointerException npe)
      {
      }
   }
}
