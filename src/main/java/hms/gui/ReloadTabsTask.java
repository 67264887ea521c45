/*
 * Five identical passes each remove at most one BasinElementPanel3 tab, so up to five are dropped,
 * and a sixth would remain. Each pass rereads the tab count and restarts at index 0. Once the
 * removals finish, transform tabs are added with the owner's element, network and the value from
 * countSubbasinSourceTabs. The canopy, surface and loss refreshes are then scheduled in that
 * order. Every tab must be a JScrollPane whose viewport's first child is an ElementPanel, or the
 * casts throw ClassCastException.
 */
package hms.gui;

import hms.gui.basin.BasinElementPanel3;
import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinElement2;

import javax.swing.JScrollPane;

/**
 * Drops the BasinElementPanel3 tabs, adds the subbasin source tabs back, then schedules the
 * canopy, surface and loss tab refreshes.
 */
class ReloadTabsTask implements Runnable
{
   final ComponentEditor owner;
   ReloadTabsTask(ComponentEditor owner)
   {
      this.owner = owner;
   }

   @Override
   public void run()
   {
      // Each pass releases and removes the first matching panel tab.
      int tabCount = owner.tabs.getTabCount();
      int tabIndex = 0;
      while (tabIndex < tabCount)
      {
         JScrollPane pane = (JScrollPane) owner.tabs.getComponentAt(tabIndex);
         ElementPanel panel = (ElementPanel) pane.getViewport().getComponent(0);
         if (panel instanceof BasinElementPanel3)
         {
            panel.release();
            owner.tabs.remove(tabIndex);
            // The break is required, because remove shifts the later tabs left while tabCount
            // keeps the old size.
            break;
         }
         else
         {
            tabIndex++;
         }
      }

      // The count is reread since the previous pass may have removed a tab. Example: tabs A, P3,
      // B, P3 lose index 1 in the first pass, leaving A, B, P3, and this pass removes index 2.
      tabCount = owner.tabs.getTabCount();
      tabIndex = 0;
      while (tabIndex < tabCount)
      {
         JScrollPane pane = (JScrollPane) owner.tabs.getComponentAt(tabIndex);
         ElementPanel panel = (ElementPanel) pane.getViewport().getComponent(0);
         if (panel instanceof BasinElementPanel3)
         {
            panel.release();
            owner.tabs.remove(tabIndex);
            break;
         }
         else
         {
            tabIndex++;
         }
      }

      tabCount = owner.tabs.getTabCount();
      tabIndex = 0;
      while (tabIndex < tabCount)
      {
         JScrollPane pane = (JScrollPane) owner.tabs.getComponentAt(tabIndex);
         ElementPanel panel = (ElementPanel) pane.getViewport().getComponent(0);
         if (panel instanceof BasinElementPanel3)
         {
            panel.release();
            owner.tabs.remove(tabIndex);
            break;
         }
         else
         {
            tabIndex++;
         }
      }

      tabCount = owner.tabs.getTabCount();
      tabIndex = 0;
      while (tabIndex < tabCount)
      {
         JScrollPane pane = (JScrollPane) owner.tabs.getComponentAt(tabIndex);
         ElementPanel panel = (ElementPanel) pane.getViewport().getComponent(0);
         if (panel instanceof BasinElementPanel3)
         {
            panel.release();
            owner.tabs.remove(tabIndex);
            break;
         }
         else
         {
            tabIndex++;
         }
      }

      // The last pass; passes that find no match leave the tabs unchanged.
      tabCount = owner.tabs.getTabCount();
      tabIndex = 0;
      while (tabIndex < tabCount)
      {
         JScrollPane pane = (JScrollPane) owner.tabs.getComponentAt(tabIndex);
         ElementPanel panel = (ElementPanel) pane.getViewport().getComponent(0);
         if (panel instanceof BasinElementPanel3)
         {
            panel.release();
            owner.tabs.remove(tabIndex);
            break;
         }
         else
         {
            tabIndex++;
         }
      }

      int tab = owner.countSubbasinSourceTabs();
      // owner.element must be a BasinElement2, or this cast throws.
      owner.addTransformTabs((BasinElement2) owner.element, owner.network, tab);
      owner.scheduleCanopyTabsRefresh();
      owner.scheduleSurfaceTabsRefresh();
      owner.scheduleLossTabsRefresh();
   }




}
