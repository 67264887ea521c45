package hms.gui;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

import javax.swing.SwingUtilities;

/**
 * Listens for changes to compute runs. These changes are processed by the trial
 * editor dialog. This class releases its dialog reference when unregistered.
 */
class ComputeChangeListener extends DataSubscriber
{
   /**
    * Cleared by unregister, which turns any pending closer into a no-op.
    */
   TrialEditorDialog dialog;

   final TrialEditorDialog owner;

   /**
    * Constructor for a listener that closes the trial editor on compute changes.
    * 
    * @param parentWindow
    *           The dialog to close when the edited trial is affected.
    */
   public ComputeChangeListener ( TrialEditorDialog owner,
                                  TrialEditorDialog parentWindow )
   {
      super();
      this.owner = owner;
      this.dialog = parentWindow;
   }

   @Override
   public void unregister ()
   {
      super.unregister();
      dialog = null;
   }

   /**
    * Every compute change schedules a check. Whether to close is decided on the event thread.
    */
   @Override
   public void onProjectChanged ( ComputeRun changeSource, Class changeType )
   {
      // then schedule window closing
      SwingUtilities.invokeLater(new ComputeChangeCloser(this, changeSource));
   }
}
