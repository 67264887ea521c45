package hms.gui.explorer;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 This class sets the passed in path in the tree selection model of the explorerTree
 object of panel.
 */
class SetSelectionPathTask implements Runnable
    {
    final ExplorerPanel panel;
    private final TreePath path;

    SetSelectionPathTask(ExplorerPanel panel, TreePath path)
        {
        this.panel = panel;
        this.path = path;
        }

    /**
     * Acts on the explorer tree, not the project tree, and replaces any existing selection with
     * this single path.
     */
    @Override
    public void run()
        {
        DefaultTreeSelectionModel pTreeSelectionModel = (DefaultTreeSelectionModel)panel.runTree.getSelectionModel();
        pTreeSelectionModel.setSelectionPath(path);
        }
    }
