/*
 * Handles the Cancel button built by SimRunSelectBuilder by closing the selection dialog without
 * importing anything.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimRunCancelListener implements ActionListener
{
   final SimRunSelectBuilder owner;

   SimRunCancelListener ( SimRunSelectBuilder owner )
   {
      this.owner = owner;
   }

   public void actionPerformed ( ActionEvent ae )
   {
      owner.dialog.close();
   }
}
