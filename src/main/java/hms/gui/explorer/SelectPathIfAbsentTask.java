package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 Tries to select the given path in the panel; if that does not succeed, sets the
 selection path later on the event thread.
*/
class SelectPathIfAbsentTask implements Runnable
    {
        final ExplorerPanel panel;
    private final TreePath path;
    private final ProjectListTreeNode node;

    SelectPathIfAbsentTask(ExplorerPanel panel, TreePath path, ProjectListTreeNode node)
        {
        this.panel = panel;
        this.path = path;
        this.node = node;
        }

    /**
     * When trySelectPath reports failure, the selection is retried on a later pass of the event
     * thread, after pending events have run.
     */
    @Override
    public void run()
        {
        if(!ExplorerPanel.trySelectPath(panel, path, node))
            {
            // The task passes itself in so that the later task can reach the panel through it.
            javax.swing.SwingUtilities.invokeLater(new SetSelectionPathLaterTask(this, path));
            }
        }
    }
