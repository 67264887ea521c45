package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

class CompletionUpdater implements Runnable
{
   final AnalysisProgressDialog owner;

   CompletionUpdater ( AnalysisProgressDialog dialog )
   {
      owner = dialog;
   }

   public void run ()
   {
      // The button always becomes Close, whatever the outcome.
      owner.actionButton.setActionCommand("close");
      owner.actionButton.setText(Messages.getString("UA_Close_L"));
      owner.actionButton.setEnabled(true);

      // if the dialog was cancelled, the title gets a different message
      if ( owner.cancelled )
      {
         owner.setTitle(Messages.getString("UA_AnalyzingStop_L") + " \""
               + owner.runName + "\"");
      }
      else if ( !owner.failed )
      {
         // processing completed without error
         owner.setTitle(Messages.getString("UA_AnalyzingDone_L") + " \""
               + owner.runName + "\"");

         // just in case we're not at 100 look good
         owner.progress.setValue(100);
         // Bars are forced to 100 only for a run that was neither cancelled nor failed.
         owner.stepProgress.setValue(100);
      }

      if ( owner.beepOnDone )
      {
         Toolkit.getDefaultToolkit().beep();
      }

      // must occur before the close method is called
      owner.running = false;

      // If the program exits normally and the autoclose option is
      // set, close the dialog. Do not close it if an error
      // occurred to allow the user to read the message.
      if ( !owner.cancelled && !owner.failed
            && DataManager.getModel().isAutoCloseProgress()
            && owner.closeDelay > 0 )
      {
         // stop event listening before the delayed close
         owner.releaseTask();

         // Events are already released, so nothing more reaches the dialog during the delay.
         SwingUtilities.invokeLater(new DelayedCloser(this));
      }
      else if ( !owner.cancelled && !owner.failed
            && DataManager.getModel().isAutoCloseProgress() )
      {
         // Auto-close with closeDelay of 0 or less closes immediately. close also releases events.
         owner.close();
      }
      else
      {
         // stop event listening when not closing upon completion
         owner.releaseTask();
      }
   }
}
