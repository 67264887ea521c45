/*
 * Sets the trial editor's title on the event thread, using text that refreshTitle has already
 * built.
 */
package hms.gui;

class TrialTitleUpdater implements Runnable
{
   final TrialEditorDialog owner;

   private final String title;

   TrialTitleUpdater ( TrialEditorDialog trialEditorDialog, String title )
   {
      this.owner = trialEditorDialog;
      this.title = title;
   }

   public void run ()
   {
      owner.setTitle(title);
   }

}
