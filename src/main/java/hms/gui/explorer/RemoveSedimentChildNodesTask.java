/*
 * Removes, for one basin, the sediment method node from each subbasin, reach, diversion, source
 * and reservoir node in the project tree, undoing AddSedimentChildNodesTask. It touches only the
 * tree: for each element node it scans the children for one typed with the matching sediment flag
 * and removes the first it finds through the tree model. No basin proxy is opened, so nothing is
 * released afterwards. Element nodes with no such child stay as they are.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;

/**
 This class removes the sediment method nodes from the element nodes of a basin in the tree.
 */
class RemoveSedimentChildNodesTask implements Runnable
    {
    /**
     * Panel whose project tree and tree model are edited.
     */
    final ExplorerPanel panel;
    /**
     * Name of the basin node whose element nodes are scanned.
     */
    private final String basinName;

    RemoveSedimentChildNodesTask(ExplorerPanel panel, String basinName)
        {
        this.panel = panel;
        this.basinName = basinName;
        }

    @Override
    public void run()
        {
        // Go through the element nodes of the basin and remove the first sediment
        // method node found under each of them.
        ProjectListTreeNode rootNode = panel.findBasinNode(basinName);
        // Only grandchildren are removed, so this count of element nodes stays valid for the whole
        // loop.
        int nodeCount = rootNode.getChildCount();
        ProjectListTreeModel treeModel = (ProjectListTreeModel)panel.projectTree.getModel();
        for(int j = 0; j < nodeCount; j++)
            {
            ProjectListTreeNode childNode = (ProjectListTreeNode)rootNode.getChildAt(j);
            NodeData nd = (NodeData)childNode.getUserObject();
            // Types are tested in this order and only the first matching branch runs; unlike the
            // quality removal, diversions are handled here because the add task gives them a
            // sediment node.
            if(nd.getType().includes(ChangeFlags.SUBBASIN))
                {
                // Remove the sediment methods node.
                int cCount = childNode.getChildCount();
                // cCount is taken before any removal; the break after removing keeps the stale
                // count from being used.
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode sedimentChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData smnd = (NodeData)sedimentChildNode.getUserObject();
                    if(smnd.getType().includes(ChangeFlags.SUBBASIN_SEDIMENT))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(sedimentChildNode);
                        // Needed: once a child is removed the list is one shorter than cCount, so
                        // continuing could index past its end; at most one sediment node is
                        // removed per element.
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.REACH))
                {
                // Remove the sediment methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode sedimentChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData smnd = (NodeData)sedimentChildNode.getUserObject();
                    if(smnd.getType().includes(ChangeFlags.REACH_SEDIMENT))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(sedimentChildNode);
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.DIVERSION))
                {
                // Remove the sediment methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode sedimentChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData smnd = (NodeData)sedimentChildNode.getUserObject();
                    if(smnd.getType().includes(ChangeFlags.DIVERSION_SEDIMENT))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(sedimentChildNode);
                        // Diversion sediment nodes sit at index 1 when added, but the scan checks
                        // every child's type instead of relying on that index.
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.SOURCE))
                {
                // Remove the sediment methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode sedimentChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData smnd = (NodeData)sedimentChildNode.getUserObject();
                    if(smnd.getType().includes(ChangeFlags.SOURCE_SEDIMENT))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(sedimentChildNode);
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.RESERVOIR))
                {
                // Remove the sediment methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode sedimentChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData smnd = (NodeData)sedimentChildNode.getUserObject();
                    if(smnd.getType().includes(ChangeFlags.RESERVOIR_SEDIMENT))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(sedimentChildNode);
                        break;
                        }
                    }
                }
            }
        }
    }
