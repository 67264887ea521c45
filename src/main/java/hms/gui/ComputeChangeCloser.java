package hms.gui;

import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class ComputeChangeCloser implements Runnable
{
   final ComputeChangeListener owner;

   private final ComputeRun change;

   ComputeChangeCloser ( ComputeChangeListener owner, ComputeRun changeSource )
   {
      this.owner = owner;
      this.change = changeSource;
   }

   public void run ()
   {
      // close the window if the compute object is removed or if the one
      // affected has a different name than the trial being controlled.
      try
      {
         // A change to a trial with the same name leaves the dialog open. An exception from a
         // released dialog or trial is ignored.
         if ( change == null ) owner.dialog.close(false);
         else if ( !change.getComputeType().equals(ComputeType.TRIAL) )
         {
            owner.dialog.close(false);
         }
         else if ( DataUtil.getNameComparator().compare(change.getName(),
            owner.owner.optimizer.getTrialName()) != 0 )
         {
            owner.dialog.close(false);
         }

      }
      catch ( NullPointerException npe ) {}
   }
}
