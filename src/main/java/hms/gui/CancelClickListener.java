/*
 * Routes the cancel button to the dialog's onCancel, which by default only closes it, so
 * saveChanges still runs.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelClickListener implements ActionListener
{
   final DialogLauncher task;
   CancelClickListener(DialogLauncher task)
   {
      this.task = task;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      task.dialog.onCancel(event);
   }




}
