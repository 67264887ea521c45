package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/** Listener for events affecting Depth Area Summary result displays
 *
 */
class TimeStepWindowListener extends ModelListener2
{
   final DepthAreaSummaryPanel owner;
   /**
    * Cleared by detach(). Later callbacks then throw a NullPointerException that is caught and
    * ignored, as is any thrown inside the panel.
    */
   private DepthAreaSummaryPanel panel;
   
   public TimeStepWindowListener(DepthAreaSummaryPanel owner, 
      ProgramSettings element,
      DepthAreaSummaryPanel panel)
   {
      super(element);
      this.owner = owner;
      this.panel = panel;
   }
   
   /** Calls super and sets the panel reference
    * to null so we won't waste time updating the panel.
    */
   @Override
   public void detach()
   {
      super.detach();
      this.panel = null;
   }
   
   @Override
   public void onSizeChanged(int size)
   {
      try
      {
         panel.rebuildLater();
      }
      catch (NullPointerException npe)
      {
         //probably null panel, ignore;
      }
   }
}
