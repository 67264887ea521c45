/*
 * Runnable queued by CalibEditor.setIcon that sets the given icon on the editor's apply button
 * when run.
 */
package hms.gui.forecast;

import javax.swing.Icon;

class SetIconTask implements Runnable
{

   final CalibEditor owner;
      
   private final Icon icon;

   SetIconTask(CalibEditor owner, Icon icon)
   {
      super();
      this.owner = owner;
      this.icon = icon;
   }   

   @Override
   public void run()
   {
      owner.applyButton.setIcon(icon);
   }   
  
}
