/*
 * Handles the Import button built by SimRunSelectBuilder: the selection dialog imports its
 * selected entry, then closes.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportButtonListener implements ActionListener
{
   final SimRunSelectBuilder owner;

   ImportButtonListener ( SimRunSelectBuilder owner )
   {
      this.owner = owner;
   }

   public void actionPerformed ( ActionEvent ae )
   {
      owner.dialog.importSelected();
      owner.dialog.close();
   }
}
