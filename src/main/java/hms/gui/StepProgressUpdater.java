/*
 * Applies one job run's step percent on the event thread, as scheduled by setStepProgress.
 */
package hms.gui;

class StepProgressUpdater implements Runnable
{
   final AnalysisProgressDialog owner;

   private final int value;

   StepProgressUpdater ( AnalysisProgressDialog dialog, int value )
   {
      owner = dialog;
      this.value = value;
   }

   public void run ()
   {
      // After a cancel or failure neither bar changes again.
      if ( owner.cancelled || owner.failed )
      {
         return;
      }
      else if ( this.value < 100 )
      {
         owner.progress.setValue(0);
      }
      owner.stepProgress.setValue(this.value);
   }
}
