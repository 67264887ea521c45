package hms.gui.explorer;

import hms.model.data.DataUtil;

/**
 * Closes the basin model tabs, but only if they are open and show the basin model with the given
 * name.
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
        EditorTab tab;

        // temporarily suspend update while changing detail pane
        this.panel.setLocked(true);
        // The basin model tab is closed only when it is open and shows the named basin model.
        tab = this.panel.editorTab(ExplorerPanel.BASIN);
        if (tab != null && DataUtil.getNameComparator().equals(tab.getName(), this.name))
        {
            // The panels of the basin model tabs are let go, so a later request builds new ones.
            this.panel.removeEditorTabs(ExplorerPanel.BASIN);
            this.panel.removeEditorTabs(ExplorerPanel.BASIN_SEDIMENT);
            this.panel.removeEditorTabs(ExplorerPanel.BASIN_QUALITY);
        }
        // update finished, so re-enable sync
        this.panel.setLocked(false);
    }
    
};
