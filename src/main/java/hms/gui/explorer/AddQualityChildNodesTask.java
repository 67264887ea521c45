/*
 * Builds, for one basin, a water-quality method node under each subbasin, reach, source and
 * reservoir node of the project tree. It finds the basin node in the tree, opens a basin proxy
 * under the same name and looks up each element in its model by the tree node's name. From the
 * method or model it finds, it picks a localized label and inserts a new typed node through the
 * tree model. Element nodes with no children, or that hasQualityChildren says already hold one,
 * are skipped, so a second run adds nothing. RemoveQualityChildNodesTask takes these nodes out
 * again.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Reach;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.project.ProjectEntry;

/**
 This class adds the quality method nodes to the element nodes of a basin in the tree.
 */
class AddQualityChildNodesTask implements Runnable
    {
    /**
     * Panel that supplies the project tree, its model and the project manager the basin comes
     * from.
     */
    final ExplorerPanel panel;
    /**
     * One name serves both to find the basin node in the tree and to fetch the basin proxy, so
     * tree and project must name the basin the same way.
     */
    private final String basinName;

    AddQualityChildNodesTask(ExplorerPanel panel, String basinName)
        {
        this.panel = panel;
        this.basinName = basinName;
        }

    @Override
    public void run()
        {
        // add the quality methods as children of the appropriate nodes.
        ProjectListTreeNode rootNode = this.panel.findBasinNode(basinName);
        // Read once; the task only inserts below the element nodes, so the basin node's own child
        // count does not change during the pass.
        int nodeCount = rootNode.getChildCount();
        ProjectListTreeModel treeModel = (ProjectListTreeModel)panel.projectTree.getModel();
        // The proxy is held for the whole pass and released at the end; every element lookup goes
        // through its model m.
        Basin2 b = panel.getProjectManager().project().getBasinProxy(basinName);
        BasinModel m = b.getModel();
        for(int j = 0; j < nodeCount; j++)
            {
            ProjectListTreeNode childNode = (ProjectListTreeNode)rootNode.getChildAt(j);
            NodeData nd = (NodeData)childNode.getUserObject();
            // Types are tested in this order and only the first matching branch runs, so each
            // element node gets at most one quality node per run.
            if(nd.getType().includes(ChangeFlags.SUBBASIN))
                {
                // Subbasin: only nodes whose children exist get a quality method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a quality method node.
                    if(!ExplorerPanel.hasQualityChildren(panel, childNode))
                        {
                        // The element is found by the tree node's name and cast to BasinElement2;
                        // its quality method must be non-null, since equals is called on it.
                        BasinElement2 elem = (BasinElement2)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        SubbasinQualityMethod em = elem.getWaterQualityMethod();
                        String name = "";
                        // Only UNIFORM has a label of its own; every other method value gets the
                        // none label.
                        if(em.equals(SubbasinQualityMethod.UNIFORM))
                            name = Messages.getString("QCC_Name");
                        else
                            name = Messages.getString("QNN_None");
                        menuItemData.setName(name);
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.SUBBASIN_QUALITY, menuItemData)), childNode, childNode.getChildCount());
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.REACH))
                {
                // Reach: only nodes whose children exist get a quality method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a quality method node.
                    if(!ExplorerPanel.hasQualityChildren(panel, childNode))
                        {
                        Reach re = (Reach)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        String name = "";
                        if(re.isWaterQualityEnabled() == true)
                            name = Messages.getString("HQQ_Name");
                        else
                            name = Messages.getString("HQN_None");
                        menuItemData.setName(name);
                        // One position further when the sediment node is present
                        int pos = 2;
                        if(m.isSedimentEnabled() == true)
                            pos = pos + 1;
                        // Example: with sediment enabled pos is 3, which puts the quality node
                        // after the reach sediment node that AddSedimentChildNodesTask inserts at
                        // index 2; with sediment off it goes to index 2.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.REACH_QUALITY, menuItemData)), childNode, pos);
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.SOURCE))
                {
                // Source: only nodes whose children exist get a quality method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a quality method node.
                    if(!ExplorerPanel.hasQualityChildren(panel, childNode))
                        {
                        SourceComponent source = (SourceComponent)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        // ZERO is both the default and the fallback: if anything in the
                        // findComputationSource chain throws NullPointerException, the source is
                        // shown as ZERO.
                        SourceQualityMethod df = SourceQualityMethod.ZERO;
                        try
                        {
                        	df = source.findComputationSource().getMethod();
                        }
                        catch(NullPointerException e)
                            {df = SourceQualityMethod.ZERO;}
                        String name = "";
                        // UNSPECIFIED and ZERO share the none label; a value that matches none of
                        // the four tests leaves the name empty.
                        if(df.equals(SourceQualityMethod.UNSPECIFIED))
                            name = Messages.getString("SQZ_None");
                        else if(df.equals(SourceQualityMethod.ZERO))
                            name = Messages.getString("SQZ_None");
                        else if(df.equals(SourceQualityMethod.UNIFORM))
                            name = Messages.getString("SQC_Name");
                        else if(df.equals(SourceQualityMethod.GAGE))
                            name = Messages.getString("SQS_Name");
                        menuItemData.setName(name);
                        // One position further when the sediment node is present
                        int pos = 1;
                        if(m.isSedimentEnabled() == true)
                            pos = pos + 1;
                        // Index 1, or 2 with sediment on, which keeps the quality node after the
                        // source sediment node that AddSedimentChildNodesTask puts at index 1.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.SOURCE_QUALITY, menuItemData)), childNode, pos);
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.RESERVOIR))
                {
                // Reservoir: only nodes whose children exist get a quality method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a quality method node.
                    if(!ExplorerPanel.hasQualityChildren(panel, childNode))
                        {
                        ReservoirElement reservoir = (ReservoirElement)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        hms.model.basin.waterquality.ModelComponent df;
                        df = reservoir.getWaterQualityModel();
                        String name = "";
                        // Only whether the reservoir has a water-quality model is checked; null
                        // and non-null map to two different labels.
                        if(df == null)
                            name = Messages.getString("RWQ_Name");
                        else
                            name = Messages.getString("RNSM_Name");
                        menuItemData.setName(name);
                        // Appended at the end, the same place the reservoir sediment node is
                        // appended, so the order of those two depends on which task runs first.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.RESERVOIR_QUALITY, menuItemData)), childNode, childNode.getChildCount());
                    }
                    }
                }
            }

        m = null;
        // Hands the proxy back once every element has been handled; m came from it, so it is
        // dropped first.
        b.release();
        b = null;
        }
    }
