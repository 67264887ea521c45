/*
 * Releases and removes the first tab showing a BasinElementPanel6, then calls addQualityTabs with
 * the owner's element, network and the value from countSubbasinFullTabs. Every tab must be a
 * JScrollPane whose viewport's first child is an ElementPanel, or the casts throw.
 */
package hms.gui;

import hms.gui.basin.BasinElementPanel6;
import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinElement2;

import javax.swing.JScrollPane;

class RefreshCompTask implements Runnable
{
   final ComponentEditor owner;
   RefreshCompTask(ComponentEditor owner)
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
         if (panel instanceof BasinElementPanel6)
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

      int tab = owner.countSubbasinFullTabs();
      owner.addQualityTabs((BasinElement2) owner.element, owner.network, tab);
   }




}
