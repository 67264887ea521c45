package hms.gui.explorer;

import hms.model.data.DataUtil;

/**
 * Closes the area tab, but only if that tab is open and its panel has the given name.
 */
class TabRemover implements Runnable
{
    final ExplorerPanel panel;
    
    private final String name;

    TabRemover(ExplorerPanel panel, String name)
    {
        this.panel = panel;
        
        this.name = name;
    }

    public void run()
    {
        int index;

        // temporarily suspend update while changing detail pane
        this.panel.setLocked(true);
        // indexOfComponent returns -1 when the area scroll pane is not a tab.
        index = this.panel.detailTabs.indexOfComponent(this.panel.areaScroll);
        if (index != -1 && DataUtil.getNameComparator().equals(this.panel.areaPanel.getName(), this.name))
        {
            this.panel.detailTabs.removeTabAt(index);
            // The panel is disposed and both references are cleared, so a later request builds a
            // new area panel.
            this.panel.areaPanel.dispose();
            this.panel.areaPanel = null;
            this.panel.areaScroll = null;
        }
        // update finished, so re-enable sync
        this.panel.setLocked(false);
    }
    
};
