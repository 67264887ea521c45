package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/*
 * Inner class used to forward the default close behavior to the dialog's
 * close handler.
 */
class AnalysisCloseListener extends WindowAdapter
{
   final AnalysisProgressDialog owner;

   AnalysisCloseListener ( AnalysisProgressDialog owner )
   {
      this.owner = owner;
   }

   /**
    * Used by the three-argument constructor. It always closes, and cancels first if the run is
    * active or incomplete.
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
         // A bar that reached its maximum is treated as finished, so no cancel is sent.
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
