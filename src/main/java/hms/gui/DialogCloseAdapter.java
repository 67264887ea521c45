/*
 * Closes the owning ComponentEditor with close(false) when the user asks to close its window.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter
{
   final ComponentEditor owner;
   DialogCloseAdapter(ComponentEditor owner)
   {
      super();
      this.owner = owner;
   }

   @Override
   public void windowClosing(WindowEvent event)
   {
      owner.close(false);
   }




}
