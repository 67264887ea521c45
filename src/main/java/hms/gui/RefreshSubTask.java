/*
 * Releases and removes the first tab showing an ErosionEditor, then calls addErosionTabs with the
 * owner's element, network and the value from countSubbasinExtendedTabs. Every tab must be a
 * JScrollPane whose viewport's first child is an ElementPanel, or the casts throw.
 */
package hms.gui;

import hms.gui.basin.ElementPanel;
import hms.gui.basin.ErosionEditor;
import hms.model.basin.BasinElement2;

import javax.swing.JScrollPane;

class RefreshSubTask implements Runnable
{
   final ComponentEditor owner;
   RefreshSubTask(ComponentEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void run()
   {
      int tabCount = owner.tabs.getTabCount();
      int tabIndex = 0;
      while (tabIndex < tabCount)
      {
         JScrollPane pane = (JScrollPane) owner.tabs.getComponentAt(tabIndex);
         ElementPanel panel = (ElementPanel) pane.getViewport().getComponent(0);
         if (panel instanceof ErosionEditor)
         {
            panel.release();
            owner.tabs.remove(tabIndex);
            // The break is required: after remove the later tabs shift left and tabCount is stale,
            // so continuing could index past the end.
            break;
         }
         else
         {
            tabIndex++;
         }
      }

      int tab = owner.countSubbasinExtendedTabs();
      owner.addErosionTabs((BasinElement2) owner.element, owner.network, tab);
   }




}
