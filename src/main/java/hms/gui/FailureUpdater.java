/*
 * Puts the progress dialog into its failed state on the event thread; the failed flag also stops
 * later progress updates from moving the bars.
 */
package hms.gui;

import hms.Messages;

class FailureUpdater implements Runnable
{
   final AnalysisProgressDialog owner;

   FailureUpdater ( AnalysisProgressDialog dialog )
   {
      owner = dialog;
   }

   public void run ()
   {
      owner.failed = true;
      owner.setTitle(Messages.getString("UA_AnalyzingFail_L") + " \""
            + owner.runName + "\"");
      // The close command makes the dialog's actionPerformed call close() instead of cancelling.
      owner.actionButton.setActionCommand("close");
      owner.actionButton.setText(Messages.getString("UA_Close_L"));
      owner.actionButton.setEnabled(true);
   }
}
