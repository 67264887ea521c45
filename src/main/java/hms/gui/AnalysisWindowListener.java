package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/*
 * Inner class used to forward the default close behavior to the dialog's
 * close handler.
 */
class AnalysisWindowListener extends WindowAdapter
{
   final AnalysisProgressDialog owner;

   AnalysisWindowListener ( AnalysisProgressDialog owner )
   {
      super();
      this.owner = owner;
   }

   /**
    * Always closes. It cancels first when the run is active or the bar is below its maximum, so a
    * run finished at 100 closes without cancelling.
    */
   public void windowClosing ( WindowEvent e )
   {
      // cancel the process if it is running or incomplete, then close the dialog
      if ( owner.running )
      {
         // stop running process
         try
         {
            owner.analysisTask.requestUpdate();
         }
         catch ( NullPointerException npe ) {}
      }
      else
      {
         // handles the case where the user wants to close the dialog
         BoundedRangeModel model = owner.progress.getModel();
         // For example, a stopped run left at 60 of 100 is still cancelled.
         if ( model.getValue() < model.getMaximum() )
         {
            try
            {
               owner.analysisTask.requestUpdate();
            }
            catch ( NullPointerException npe ) {}
         }
      }
      owner.close();
   }
}
