/*
 * Wraps a call to ExplorerPanel.refreshPaths with a panel and a path array captured at
 * construction, so that the refresh can be run later as a Runnable.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 Refreshes the given tree paths of the panel.
 */
class RefreshPathsTask implements Runnable
    {
    final ExplorerPanel panel;
    private final TreePath[] paths;

    RefreshPathsTask(ExplorerPanel panel, TreePath[] paths)
        {
        this.panel = panel;
        this.paths = paths;
        }

    @Override
    public void run()
        {
        ExplorerPanel.refreshPaths(panel, paths);
        }
    }
