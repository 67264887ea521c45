package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.model.data.DataUtil;

/**
 This class selects an ExplorerNode with a particular name.
 */
class SelectNamedGroupTask implements Runnable
    {
    final ExplorerPanel panel;
    private final String nodeName;

    SelectNamedGroupTask(ExplorerPanel panel, String nodeName)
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
        filter:
            {
            if(selPath == null)
                break filter;
            // See if the object represented by selPath has the same name as nodeName.
            ExplorerNode selNode = (ExplorerNode)selPath.getLastPathComponent();
            // Only run items can match; a selected node of any other kind falls through to the
            // search for the named run node.
            if(selNode.isRunItem())
                {
                boolean match = false;
                NodeData nd = (NodeData)selNode.getUserObject();
                String name = nd.getProject().getName();
                // Names are compared with the project's name comparator rather than String.equals,
                // so matching follows its rules.
                if(DataUtil.getNameComparator().equals(name, nodeName))
                    match = true;
                if(match)
                    {
                    // This is the node that we want selected, so make sure it is visible
                    // and leave the selection just as it is.
                    panel.runTree.scrollPathToVisible(selPath);
                    return;
                    }
                }
            }
        // What we are trying to choose is not selected.  Select it.
        ExplorerNode selectedNode = panel.findRunNode(nodeName);
        // When no run node has the name, the current selection is left unchanged.
        if(selectedNode != null)
            {
            // Found a matching node; select it by its full path from the root
            EditableTreeModel model = (EditableTreeModel)panel.runTree.getModel();
            selPath = new TreePath(model.getPathToRoot(selectedNode));
            panel.runTree.setSelectionPath(selPath);
            panel.runTree.scrollPathToVisible(selPath);
            }
        }
    }
