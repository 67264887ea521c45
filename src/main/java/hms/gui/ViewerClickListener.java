/*
 * Routes the viewer button to openViewer, which opens an editable DescriptionDialog bound to the
 * description field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerClickListener implements ActionListener
{
   final DialogLauncher task;
   ViewerClickListener(DialogLauncher task)
   {
      this.task = task;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      task.dialog.openViewer(event);
   }




}
