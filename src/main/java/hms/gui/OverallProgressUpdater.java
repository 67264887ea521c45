/*
 * Applies an overall progress value on the event thread, as scheduled by setOverallProgress.
 */
package hms.gui;

class OverallProgressUpdater implements Runnable
{
   final AnalysisProgressDialog owner;

   private final int value;

   OverallProgressUpdater ( AnalysisProgressDialog dialog, int value )
   {
      owner = dialog;
      this.value = value;
   }

   public void run ()
   {
      // After a cancel or failure the bar stays at its last value.
      if ( owner.cancelled || owner.failed ) return;
      owner.progress.setValue(value);
   }
}
