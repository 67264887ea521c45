/*
 * Removes, for one basin, the water-quality method node from each subbasin, reach, source and
 * reservoir node in the project tree, undoing AddQualityChildNodesTask. It works only on the tree:
 * each element's children are scanned for a node typed with the matching quality flag, and the
 * first one found is removed through the tree model. Because no basin model is opened, nothing
 * needs releasing afterwards. Element nodes without such a child are left unchanged.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;

/**
 This class removes the quality method nodes from the element nodes of a basin in the tree.
 */
class RemoveQualityChildNodesTask implements Runnable
    {
    /**
     * Panel whose project tree and tree model are edited.
     */
    final ExplorerPanel panel;
    /**
     * Name of the basin node whose element nodes are scanned.
     */
    private final String basinName;

    RemoveQualityChildNodesTask(ExplorerPanel panel, String basinName)
        {
        this.panel = panel;
        this.basinName = basinName;
        }

    @Override
    public void run()
        {
        // Go through the element nodes of the basin and remove the first quality
        // method node found under each of them.
        ProjectListTreeNode rootNode = panel.findBasinNode(basinName);
        // Removals happen one level below the element nodes, so the basin node's child count stays
        // fixed for this loop.
        int nodeCount = rootNode.getChildCount();
        ProjectListTreeModel treeModel = (ProjectListTreeModel)panel.projectTree.getModel();   
        for(int j = 0; j < nodeCount; j++)
            {
            ProjectListTreeNode childNode = (ProjectListTreeNode)rootNode.getChildAt(j);
            NodeData nd = (NodeData)childNode.getUserObject();
            // Types are tested in this order and only the first matching branch runs; diversions
            // have no branch, matching the add task, which gives them no quality node.
            if(nd.getType().includes(ChangeFlags.SUBBASIN))
                {	
                // Remove the quality methods node.
                int cCount = childNode.getChildCount();
                // cCount is read before any removal, which is why each inner loop stops right
                // after its single removal.
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode qualityChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData qmnd = (NodeData)qualityChildNode.getUserObject();
                    if(qmnd.getType().includes(ChangeFlags.SUBBASIN_QUALITY))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(qualityChildNode);
                        // Needed: after the removal the child list is one shorter than cCount, so
                        // going on could read past its end, and at most one quality node is
                        // expected per element.
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.REACH))
                {	
                // Remove the quality methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode qualityChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData qmnd = (NodeData)qualityChildNode.getUserObject();
                    if(qmnd.getType().includes(ChangeFlags.REACH_QUALITY))
                        {
                        // Remove
                        treeModel.removeNodeFromParent(qualityChildNode);
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.SOURCE))
                {	
                // Remove the quality methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                	ProjectListTreeNode qualityChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData qmnd = (NodeData)qualityChildNode.getUserObject();
                    if(qmnd.getType().includes(ChangeFlags.SOURCE_QUALITY))
                        {
                        // Remove
                    	treeModel.removeNodeFromParent(qualityChildNode);
                        break;
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.RESERVOIR))
                {	
                // Remove the quality methods node.
                int cCount = childNode.getChildCount();
                for(int k = 0; k < cCount; k++)
                    {
                    ProjectListTreeNode qualityChildNode = (ProjectListTreeNode)childNode.getChildAt(k);
                    NodeData qmnd = (NodeData)qualityChildNode.getUserObject();
                    if(qmnd.getType().includes(ChangeFlags.RESERVOIR_QUALITY))
                        {
                        // Remove
                    	treeModel.removeNodeFromParent(qualityChildNode);
                        break;
                        }
                    }
                }
            }
        }
    }
