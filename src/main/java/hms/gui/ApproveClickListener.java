/*
 * Handles the approve button: the dialog's onApprove writes the edited description first, then
 * close hides the dialog, may save its name, and disposes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApproveClickListener implements ActionListener
{
   final DialogLauncher task;
   ApproveClickListener(DialogLauncher task)
   {
      this.task = task;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      task.dialog.onApprove(event);
      task.dialog.close();
   }




}
