/*
 * Swaps one parameter grid node for another under the type node that matches the grid type in the
 * project tree. run looks up that type node by its localized label, removes any node of that type
 * named oldName or newName, and inserts a new node for newName at its alphabetical place among the
 * remaining children. Whether either removed node was selected is recorded before removal, so the
 * new node can take over the selection. Both reselection and scrolling depend on the explorer's
 * suppressScroll flag.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGridType;
import hms.model.project.ProjectEntry;

import javax.swing.tree.TreePath;

/**
 * Task to replace a parameter grid.
 */
class ReplaceParameterGridTask implements Runnable {

    /** Project explorer. */
    final ProjectExplorer explorer;
    /** The grid type. */
    private final ParameterGridType gridType;
    /** The name of old grid. */
    private final String oldName;
    /** The name of the new grid. */
    private final String newName;

    /**
     * Constructor.
     * 
     * @param explorer the explorer
     * @param gridType the parameter grid type
     * @param oldName the name of the old parameter grid
     * @param newName th name of the new parameter grid
     */
    ReplaceParameterGridTask(ProjectExplorer explorer, ParameterGridType gridType,
            String oldName, String newName) {
        // The grid type fixes the parent type node; oldName and newName need not name existing
        // nodes, since run checks each before removing it.
        this.explorer = explorer;
        this.gridType = gridType;
        this.oldName = oldName;
        this.newName = newName;
    }

    /**
     * 
     * Run the task.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        ProjectListTreeModel model = (ProjectListTreeModel) explorer.projectTree.getModel();

        // Find the grids node of the correct type
        ProjectListTreeNode gridNode = null;
        // Same type-to-label mapping as when a grid is added, but no Grids or type node is built
        // here, so the type node must already exist; gridNode is used directly when the insert
        // index is computed.
        if (gridType.equals(ParameterGridType.PRECIPITATION)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Precip"));
        }
        else if (gridType.equals(ParameterGridType.TEMPERATURE)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Temp"));
        }
        else if (gridType.equals(ParameterGridType.SOLAR_RADIATION)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Radiation"));
        }
        else if (gridType.equals(ParameterGridType.CROP_COEFFICIENT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Crops"));
        }
        else if (gridType.equals(ParameterGridType.STORAGE_CAPACITY)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_StorageCapacity"));
        }
        else if (gridType.equals(ParameterGridType.PERCOLATION_RATE)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_PercRate"));
        }
        else if (gridType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_StorageCoef"));
        }
        else if (gridType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_ScsCurve"));
        }
        else if (gridType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_MoistureDef"));
        }
        else if (gridType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Impervious"));
        }
        else if (gridType.equals(ParameterGridType.ELEVATION)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Elev"));
        }
        else if (gridType.equals(ParameterGridType.COLD_CONTENT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Cold"));
        }
        else if (gridType.equals(ParameterGridType.COLD_CONTENT_ATI)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_ColdAti"));
        }
        else if (gridType.equals(ParameterGridType.MELT_RATE_ATI)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_MeltAti"));
        }
        else if (gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_LiquidWater"));
        }
        else if (gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_SnowWater"));
        }
        else if (gridType.equals(ParameterGridType.WATER_CONTENT)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_WaterContent"));
        }
        else if (gridType.equals(ParameterGridType.WATER_POTENTIAL)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_WaterPotential"));
        }
        else if (gridType.equals(ParameterGridType.AIR_PRESSURE)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_AirPressure"));
        }
        else if (gridType.equals(ParameterGridType.HUMIDITY)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Humidity"));
        }
        else if (gridType.equals(ParameterGridType.WIND_SPEED)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Windspeed"));
        }
        else if (gridType.equals(ParameterGridType.ENERGY)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Energy"));
        }
        else if (gridType.equals(ParameterGridType.ALBEDO)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Albedo"));
        }
        else if (gridType.equals(ParameterGridType.SNOW_DEPTH)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_SnowDepth"));
        }
        else if (gridType.equals(ParameterGridType.FLOW_LENGTH)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_FlowLength"));
        }
        else if (gridType.equals(ParameterGridType.SLOPE)) {
            gridNode = explorer.findGridNode(Messages.getString("PE1_Grid_Slope"));
        }

        // If the old node exists, remove it from the tree
        boolean expandNode = false;
        // Looked up together with the grid type; when nothing is found, nothing is removed and
        // expandNode keeps its value.
        ProjectListTreeNode oldGridNode = explorer.findGridNodeOfType(oldName, gridType);
        if (oldGridNode != null) {

            // Find out if selected (since node is removed in this method)
            TreePath oldGridPath = new TreePath(model.getPathToRoot(oldGridNode));
            // The path is built and tested while the node is still attached; after
            // removeNodeFromParent it no longer leads to the root, so its selection could not be
            // checked this way.
            if (explorer.projectTree.isPathSelected(oldGridPath)) {
                expandNode = true;
            }

            // Remove the node
            model.removeNodeFromParent(oldGridNode);
        }

        // If the new node exists, remove it from the tree
        ProjectListTreeNode newGridNodeExisted = explorer.findGridNodeOfType(newName, gridType);
        // Removing a node already named newName keeps the type node from holding two entries with
        // that name after the insert. If this node was selected, the new node is selected
        // afterward, just as for the old node.
        if (newGridNodeExisted != null) {

            // Find out if selected (since node is removed in this method)
            TreePath newGridNodeExistedPath = new TreePath(model.getPathToRoot(newGridNodeExisted));
            if (explorer.projectTree.isPathSelected(newGridNodeExistedPath)) {
                expandNode = true;
            }

            // Remove the node
            model.removeNodeFromParent(newGridNodeExisted);
        }

        // Find the correct location to insert the node by checking all
        // existing nodes
        int numChildren = gridNode.getChildCount();
        // Same ordered insert as when a grid is added: the first child whose name sorts after
        // newName gives the index, otherwise the node goes at the end. Example: after the
        // removals, children Alpha and Delta with newName Beta give index 1.
        int insertIndex = numChildren;
        for (int i = 0; i < numChildren; i++) {
            ProjectListTreeNode childNode = (ProjectListTreeNode) gridNode.getChildAt(i);
            NodeData childData = (NodeData) childNode.getUserObject();
            String childName = childData.getProject().getName();
            int result = DataUtil.getNameComparator().compare(newName, childName);
            if (result < 0) {
                insertIndex = i;
                break;
            }
        }

        // Build the new node
        ProjectEntry e = new ProjectEntry();
        e.setName(newName);
        // A new node is built instead of renaming the old one, so only the name is set on its
        // entry.
        NodeData d = new NodeData(ChangeFlags.PARAMETER_GRID, e);
        ProjectListTreeNode n = new ProjectListTreeNode(d);

        // Insert the new node node
        model.insertNodeInto(n, gridNode, insertIndex);

        // When suppressScroll is set, neither selection nor scrolling happens, though the tree has
        // already changed.
        if (!explorer.suppressScroll) {

            // Scroll to show the new node
            TreePath path = new TreePath(model.getPathToRoot(n));
            if (expandNode) {
                // Selection moves only when one of the removed nodes was selected; otherwise the
                // current selection is kept and the tree only scrolls to the new node.
                explorer.projectTree.setSelectionPath(path);
            }
            explorer.projectTree.scrollPathToVisible(path);
        }
    }
}
