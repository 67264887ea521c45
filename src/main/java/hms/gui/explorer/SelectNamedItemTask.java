package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.model.data.DataUtil;

/**
 This class selects an ExplorerNode with a particular name.
 */
class SelectNamedItemTask implements Runnable
    {
    final ExplorerPanel panel;
    private final String nodeName;

    SelectNamedItemTask(ExplorerPanel panel, String nodeName)
        {
        this.panel = panel;
        this.nodeName = nodeName;
        }

    /**
     * Only acts in view mode 1; in any other mode the task returns without touching the selection.
     */
    @Override
    public void run()
        {
        if(panel.viewMode != 1)
            return;

        // Do not change the selection if the named item is already selected.
        TreePath selPath = panel.runTree.getSelectionPath();
        // The labeled block lets a missing selection fall through to the search below without a
        // nested else.
        filter:
            {
            if(selPath == null)
                break filter;
            // See if the object represented by selPath has the same name as nodeName.
            ExplorerNode selNode = (ExplorerNode)selPath.getLastPathComponent();
            boolean match = false;
            // Only scenario items can match; a selected node of any other kind is treated as not
            // matching, and the named node is searched for.
            if(selNode.isScenarioItem())
                {
                NodeData nd = (NodeData)selNode.getUserObject();
                String name = nd.getProject().getName();
                if(DataUtil.getNameComparator().equals(name, nodeName))
                    match = true;
                }
            if(match)
                {
                // This is the node that we want selected, so make sure it is visible
                // and leave the selection just as it is.
                panel.runTree.scrollPathToVisible(selPath);
                return;
                }
            }
        // What we are trying to choose is not selected.  Select it.
        ExplorerNode selectedNode = panel.findScenarioNode(nodeName);
        // When no scenario node has the name, the current selection is left unchanged.
        if(selectedNode != null)
            {
            // Found a matching node; select it by its full path from the root
            EditableTreeModel model = (EditableTreeModel)panel.runTree.getModel();
            // The path is built from the model's root so that it stays valid for the tree even if
            // the node was just created.
            selPath = new TreePath(model.getPathToRoot(selectedNode));
            panel.runTree.setSelectionPath(selPath);
            panel.runTree.scrollPathToVisible(selPath);
            }
        }
    }
