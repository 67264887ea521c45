/*
 * Applies a sediment gage name to the panel's combo on the event thread, as both the selected and
 * the saved item. A null or empty name selects None, as does a name that leaves no selection.
 * Nothing happens once the panel is released.
 */
package hms.gui.basin;

import hms.Messages;

class SedGageSelectTask implements Runnable
{
   final SedimentGagePanel panel;
   private final String text;

   SedGageSelectTask(SedimentGagePanel panel, String text)
   {
      super();
      this.panel = panel;
      this.text = text;
   }
  
   @Override
   public void run()
   {
      if (panel.released)
         return;
      if (text != null && text.length() > 0)
      {
      	panel.sedGageCombo.setSelectedItem(text);
         panel.sedGageCombo.setSavedItem(text);
         // Should NOT be null here, but just in case, set 'None' if it is.
         if (panel.sedGageCombo.getSelectedItem() == null)
         {
            panel.sedGageCombo.setSelectedItem(Messages.getMessage("SSG_SedGage_None"));
            panel.sedGageCombo.setSavedItem(Messages.getMessage("SSG_SedGage_None"));
         }
      }
      // ...or else set to 'None'.
      else
      {
      	 panel.sedGageCombo.setSelectedItem(Messages.getMessage("SSG_SedGage_None"));
         panel.sedGageCombo.setSavedItem(Messages.getMessage("SSG_SedGage_None"));
      }
   }
}
