package hms.gui.explorer;

import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.model.data.DataUtil;

/**
 Selects the child nodes of the named basin node in the project tree whose names
 are in the given list.  If the list is empty, clears the selection when it lies
 under that basin node.
 */
class UpdateSelectionForNamesTask implements Runnable
    {
    final ExplorerPanel panel;
    private final List nodeNames;
    private final String nodeName;

    UpdateSelectionForNamesTask(ExplorerPanel panel, List nodeNames, String nodeName)
        {
        this.panel = panel;
        this.nodeNames = nodeNames;
        this.nodeName = nodeName;
        }

    /**
     * The updating-selection flag is set for the whole task and cleared at the end; an exception
     * in between would leave it set.
     */
    @Override
    public void run()
        {
        panel.setUpdatingSelection(true);
        // Switches to project mode only when there are names to select; an empty list never
        // changes the mode.
        if(panel.viewMode != 0)
            {
            if(nodeNames.size() > 0)
                panel.switchToProjectMode();
            }
        int n = nodeNames.size();
        if(n > 0)
            {
            // Update the tree prior to searching it
            panel.updateBasinTree(nodeName);
            ProjectListTreeNode rootNode = panel.findBasinNode(nodeName);
            ProjectListTreeModel treeModel = (ProjectListTreeModel)panel.projectTree.getModel();
            // Children are created on demand when the basin node has none yet, so the name search
            // has something to look at.
            int nodeCount = rootNode.getChildCount();
            if(nodeCount == 0)
                {
                // Child nodes were not created yet.  Do this here.
                panel.addBasinChildren(rootNode, nodeName);
                nodeCount = rootNode.getChildCount();
                }
            // pNode is declared outside the name loop, so a name with no match reuses the previous
            // name's node, and its slot is filled with that node's path.
            ProjectListTreeNode pNode = null;
            // One slot per name; when the first names find no match, their slots stay null.
            TreePath[] selPaths = new TreePath[n];
            DefaultTreeSelectionModel pTreeSelectionModel = (DefaultTreeSelectionModel)panel.projectTree.getSelectionModel();
            for(int i = 0; i < n; i++)
                {
                String name = (String)nodeNames.get(i);
                for(int j = 0; j < nodeCount; j++)
                    {
                    ProjectListTreeNode childNode = (ProjectListTreeNode)rootNode.getChildAt(j);
                    // Compare the child's name with the wanted name.
                    NodeData nd = (NodeData)childNode.getUserObject();
                    String value = nd.getProject().getName();
                    // Matching uses compare(...) == 0 of the name comparator, and the first
                    // matching child wins.
                    if(DataUtil.getNameComparator().compare(value, name) == 0)
                        {
                        pNode = childNode;
                        break;
                        }
                    }
                if(pNode != null)
                    {
                    // Found a matching node
                    TreePath selPath = new TreePath(treeModel.getPathToRoot(pNode));

                    // Keep an already selected deeper path below the matching node
                    TreePath[] paths = pTreeSelectionModel.getSelectionPaths();
                    if(paths != null)
                        {
                        for(int k = 0; k < paths.length; k++)
                            {
                            // Only paths with more than three components count, that is, ones
                            // below an element node, such as a method node under it.
                            if(paths[k].getPathCount() > 3)
                                {
                                // A deeper selection that is already under the matched node is
                                // kept, so reselecting the element does not drop its selected
                                // child.
                                if(selPath.isDescendant(paths[k]))
                                    {
                                    selPath = paths[k];
                                    break;
                                    }
                                }
                            }
                        }
                    selPaths[i] = selPath;
                    }
                }

            // The selection is applied only in view mode 0; otherwise the paths are computed but
            // only the existing lead is scrolled to.
            if(panel.viewMode == 0)
                {
                pTreeSelectionModel.setSelectionPaths(selPaths);
                }

            panel.projectTree.scrollPathToVisible(pTreeSelectionModel.getLeadSelectionPath());
            }
        else // !(n > 0)
            {
            // If the current selection lies under the named basin node, clear it.
            DefaultTreeSelectionModel pTreeSelectionModel = (DefaultTreeSelectionModel)panel.projectTree.getSelectionModel();
            TreePath selPath = pTreeSelectionModel.getLeadSelectionPath();
            if(selPath != null)
                {
                ProjectListTreeNode treeNode = (ProjectListTreeNode)selPath.getLastPathComponent();
                ProjectListTreeNode pNode = panel.findBasinNode(nodeName);
                if(pNode != null && pNode.getChildCount() > 0)
                    {
                    // The selection is cleared only when it lies under this basin; selections
                    // elsewhere in the tree are kept.
                    if(pNode.isNodeDescendant(treeNode))
                        {
                        pTreeSelectionModel.clearSelection();
                        }
                    }
                }
            }
        panel.setUpdatingSelection(false);
        }
    }
