package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Listener for events affecting Depth Area Summary result displays
 */
class TimeWindowListener extends SnapshotObserver
{
   final DepthAreaSummaryPanel owner;
   /**
    * Not final because detach() clears it. After that, every callback hits a null panel, and the
    * caught NullPointerException turns the callback into a no-op.
    */
   private DepthAreaSummaryPanel panel;

   public TimeWindowListener(DepthAreaSummaryPanel owner,
                            AbstractSnapshot snapshot,
                            DepthAreaSummaryPanel panel)
   {
      super(snapshot);
      this.owner = owner;
      this.panel = panel;
   }

   /**
    * Calls super and sets the panel reference to null so we won't waste
    * time updating the panel.
    */
   @Override
   public void detach()
   {
      super.detach();
      this.panel = null;
   }

   @Override
   public void onTimeChanged(HecTime time)
   {
      // A NullPointerException thrown inside the panel call is swallowed too.
      try
      {
         panel.onRunStart();
      }
      catch (NullPointerException npe)
      {
         //probably null panel, ignore;
      }
   }

   @Override
   public void onExecutionTimeChanged(HecTime time)
   {
      try
      {
         // Closes the panel only when the time is missing or undefined. A defined time does
         // nothing.
         if (time == null || !time.isDefined())
         {
            panel.close();
         }
      }
      catch (NullPointerException npe)
      {
         //probably null panel, ignore;
      }
   }

   @Override
   public void onDataEventFlagged(ProjectSettings2 model,
                                  boolean isEventInRun)
   {
      try
      {
         // A complete snapshot leads to refreshForRunStatus and an incomplete one to
         // onRunComplete.
         if (getSnapshot().isComplete())
         {
            panel.refreshForRunStatus();
         }
         else
         {
            panel.onRunComplete();
         }
      }
      catch (NullPointerException npe)
      {
         //probably null panel, ignore;
      }
   }
}
