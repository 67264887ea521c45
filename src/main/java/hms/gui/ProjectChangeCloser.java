/*
 * Closes the trial editor without the save prompt after a project rename; once the listener is
 * detached its dialog is null and the exception is ignored.
 */
package hms.gui;

class ProjectChangeCloser implements Runnable
{
   final TrialProjectListener owner;

   ProjectChangeCloser ( TrialProjectListener projectChangeListener )
   {
      this.owner = projectChangeListener;
   }

   public void run ()
   {
      try
      {
         owner.dialog.close(false);
      }
      catch ( NullPointerException npe ) {}
   }
}
