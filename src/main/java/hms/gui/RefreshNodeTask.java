/*
 * Releases and removes the first tab showing a BasePanel, then calls addBaseflowTabs with the
 * owner's element, network and the value from countSubbasinLossTabs. Every tab must be a
 * JScrollPane whose viewport's first child is an ElementPanel, or the casts throw.
 */
package hms.gui;

import hms.gui.basin.BasePanel;
import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinElement2;

import javax.swing.JScrollPane;

class RefreshNodeTask implements Runnable
{
   final ComponentEditor owner;
   RefreshNodeTask(ComponentEditor owner)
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
         if (panel instanceof BasePanel)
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

      int tab = owner.countSubbasinLossTabs();
      owner.addBaseflowTabs((BasinElement2) owner.element, owner.network, tab);
   }




}
