/*
 * Builds, for one basin, a sediment method node under each subbasin, reach, diversion, source and
 * reservoir node of the project tree. It finds the basin node, opens a basin proxy of the same
 * name and looks up each element in its model by the tree node's name. The element's erosion,
 * routing or release method decides which localized label the new typed node gets. Element nodes
 * with no children, or that hasSedimentChildren says already have one, are skipped, so running it
 * again adds nothing. Fixed insert indexes put the sediment node ahead of the quality node that
 * AddQualityChildNodesTask adds, and RemoveSedimentChildNodesTask removes these nodes.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.project.ProjectEntry;

/**
 This class adds the sediment method nodes to the element nodes of a basin in the tree.
 */
class AddSedimentChildNodesTask implements Runnable
    {
    /**
     * Panel that supplies the project tree, its model and the project manager.
     */
    final ExplorerPanel panel;
    /**
     * The same name finds the basin node in the tree and the basin proxy in the project.
     */
    private final String basinName;

    AddSedimentChildNodesTask(ExplorerPanel panel, String basinName)
        {
        this.panel = panel;
        this.basinName = basinName;
        }

    @Override
    public void run()
        {
        // add the sediment methods as children of the appropriate nodes.
        ProjectListTreeNode rootNode = this.panel.findBasinNode(basinName);
        // Read once; inserts happen only below the element nodes, so this count stays valid
        // through the loop.
        int nodeCount = rootNode.getChildCount();
        ProjectListTreeModel treeModel = (ProjectListTreeModel)panel.projectTree.getModel();
        // The proxy is held until every element has been handled and released at the end of run.
        Basin2 b = panel.getProjectManager().project().getBasinProxy(basinName);
        BasinModel m = b.getModel();
        for(int j = 0; j < nodeCount; j++)
            {
            ProjectListTreeNode childNode = (ProjectListTreeNode)rootNode.getChildAt(j);
            NodeData nd = (NodeData)childNode.getUserObject();
            // Types are tested in this order and only the first matching branch runs, so each
            // element node gets at most one sediment node per run.
            if(nd.getType().includes(ChangeFlags.SUBBASIN))
                {
                // Subbasin: only nodes whose children exist get a sediment method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a sediment method node.
                    if(!ExplorerPanel.hasSedimentChildren(panel, childNode))
                        {
                        BasinElement2 elem = (BasinElement2)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        // The element's erosion method must be non-null, as equals is called on
                        // it.
                        ErosionMethod em = elem.getErosionMethod();
                        String name = "";
                        // BUILD_UP_WASH_OFF and MUSLE have labels of their own; any other value
                        // gets the none label.
                        if(em.equals(ErosionMethod.BUILD_UP_WASH_OFF))
                            name = Messages.getString("EBW_Name");
                        else if(em.equals(ErosionMethod.MUSLE))
                            name = Messages.getString("EMU_Name");
                        else
                            name = Messages.getString("ENN_None");
                        menuItemData.setName(name);
                        // The position comes from ExplorerPanel.erosionInsertIndex for this
                        // element rather than from a fixed index.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.SUBBASIN_SEDIMENT, menuItemData)), childNode, ExplorerPanel.erosionInsertIndex(panel, elem));
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.REACH))
                {
                // Reach: only nodes whose children exist get a sediment method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a sediment method node.
                    if(!ExplorerPanel.hasSedimentChildren(panel, childNode))
                        {
                        Reach re = (Reach)m.findElement(nd.getProject().getName());
                        // Starts as UNSPECIFIED and stays so when the reach has no sediment model
                        // or that model has no route, so such a reach shows the none label without
                        // any exception handling.
                        SedimentRouteMethod ef =  SedimentRouteMethod.UNSPECIFIED;
                        SedimentModel sm = re.getSediment();
                        if(sm != null && sm.getSedimentRoute() != null)
                            ef =  sm.getSedimentRoute().getMethod();
                        ProjectEntry menuItemData = new ProjectEntry();
                        String name = "";
                        // Five values are mapped here; a routing method matching none of them
                        // leaves the name empty.
                        if(ef.equals(SedimentRouteMethod.UNSPECIFIED))
                            name = Messages.getString("HSN_None");
                        else if(ef.equals(SedimentRouteMethod.FISCHER))
                            name = Messages.getString("HFD_Name");
                        else if(ef.equals(SedimentRouteMethod.LINEAR_RESERVOIR))
                            name = Messages.getString("HLR_Name");
                        else if(ef.equals(SedimentRouteMethod.SWAT))
                            name = Messages.getString("HVR_Name");
                        else if(ef.equals(SedimentRouteMethod.NONE))
                            name = Messages.getString("HUE_Name");
                        menuItemData.setName(name);
                        // Fixed index 2; AddQualityChildNodesTask relies on this when it places
                        // the reach quality node at 3 with sediment enabled.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.REACH_SEDIMENT, menuItemData)), childNode, 2);
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.DIVERSION))
                {
                // Diversion: only nodes whose children exist get a sediment method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a sediment method node.
                    if(!ExplorerPanel.hasSedimentChildren(panel, childNode))
                        {
                        Diversion div = (Diversion)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        // ZERO is the default and the fallback: a NullPointerException anywhere in
                        // the getSediment chain leaves the diversion shown as ZERO.
                        DiversionSedimentMethod df = DiversionSedimentMethod.ZERO;
                        try
                            {
                            df = div.getSediment().getSedimentMethod();
                            }
                        catch(NullPointerException e)
                            {df = DiversionSedimentMethod.ZERO;}
                        String name = "";
                        // UNSPECIFIED and ZERO share the none label; an unmatched value leaves the
                        // name empty.
                        if(df.equals(DiversionSedimentMethod.UNSPECIFIED))
                            name = Messages.getString("DSN_None");
                        else if(df.equals(DiversionSedimentMethod.ZERO))
                            name = Messages.getString("DSN_None");
                        else if(df.equals(DiversionSedimentMethod.EFFICIENCY))
                            name = Messages.getString("DPE_Name");
                        else if(df.equals(DiversionSedimentMethod.SPECIFIED_LOAD))
                            name = Messages.getString("DSD_Name");
                        menuItemData.setName(name);
                        // Index 1 for diversions; AddQualityChildNodesTask adds no quality node to
                        // diversions.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.DIVERSION_SEDIMENT, menuItemData)), childNode, 1);
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.SOURCE))
                {
                // Source: only nodes whose children exist get a sediment method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a sediment method node.
                    if(!ExplorerPanel.hasSedimentChildren(panel, childNode))
                        {
                        SourceComponent source = (SourceComponent)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        // Same fallback as above: if the releaseFlowStorage chain throws
                        // NullPointerException, the source is treated as ZERO.
                        SourceSedimentMethod df = SourceSedimentMethod.ZERO;
                        try
                        {
                        	df = source.releaseFlowStorage().getMethod();
                        }
                        catch(NullPointerException e)
                            {df = SourceSedimentMethod.ZERO;}
                        String name = "";
                        if(df.equals(SourceSedimentMethod.UNSPECIFIED))
                            name = Messages.getString("SSZ_None");
                        else if(df.equals(SourceSedimentMethod.ZERO))
                            name = Messages.getString("SSZ_None");
                        else if(df.equals(SourceSedimentMethod.ANNUAL_LOAD))
                            name = Messages.getString("SSA_Name");
                        else if(df.equals(SourceSedimentMethod.GAGE_SEDIMENT))
                            name = Messages.getString("SSG_Name");
                        menuItemData.setName(name);
                        // Index 1; the source quality node then goes to index 2 when sediment is
                        // enabled, so it follows this node.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.SOURCE_SEDIMENT, menuItemData)), childNode, 1);
                        }
                    }
                }
            else if(nd.getType().includes(ChangeFlags.RESERVOIR))
                {
                // Reservoir: only nodes whose children exist get a sediment method node.
                if(childNode.getChildCount() > 0)
                    {
                    // Skip nodes that already have a sediment method node.
                    if(!ExplorerPanel.hasSedimentChildren(panel, childNode))
                        {
                        ReservoirElement reservoir = (ReservoirElement)m.findElement(nd.getProject().getName());
                        ProjectEntry menuItemData = new ProjectEntry();
                        // A NullPointerException from the getSediment chain leaves the reservoir
                        // shown as ZERO.
                        ReservoirSedimentMethod df = ReservoirSedimentMethod.ZERO;
                        try
                            {df = reservoir.getSediment().getSedimentMethod();}
                        catch(NullPointerException e)
                            {df = ReservoirSedimentMethod.ZERO;}
                        String name = "";
                        // Unspecified and zero share one label.
                        if(df.equals(ReservoirSedimentMethod.UNSPECIFIED))
                            name = Messages.getString("RSZ_Name");
                        else if(df.equals(ReservoirSedimentMethod.ZERO))
                            name = Messages.getString("RSZ_Name");
                        else if(df.equals(ReservoirSedimentMethod.PASS_THROUGH))
                            name = Messages.getString("RSC_Name");
                        else if(df.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE))
                            name = Messages.getString("RSS_Name");
                        menuItemData.setName(name);
                        // Appended after the reservoir node's existing children instead of at a
                        // fixed index.
                        treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.RESERVOIR_SEDIMENT, menuItemData)), childNode, childNode.getChildCount());
                    }
                    }
                }
            }

        m = null;
        // Hands back the proxy opened at the start; m came from it and is cleared first.
        b.release();
        b = null;
        }
    }
