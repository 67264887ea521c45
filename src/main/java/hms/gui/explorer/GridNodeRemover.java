/*
 * Removes a named grid from the explorer tree and prunes group nodes left empty by that removal.
 * The grid type picks a localized group label from Messages, and the panel finds the group node by
 * that label. Within the group, the first child whose project name equals the given name, by the
 * shared name comparator, is removed. If that leaves the group empty, the group is removed too.
 * The top-level grids node under the root is then removed as well once it has no groups left.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGridType;

class GridNodeRemover implements Runnable
{
    final ExplorerPanel panel;
    
    private final ParameterGridType gridType;
    
    private final String name;

    GridNodeRemover(ExplorerPanel panel,
        ParameterGridType gridType, String name)
    {
        this.panel = panel;
        
        this.gridType = gridType;
        this.name = name;
    }

    public void run()
    {
        ProjectListTreeNode gridsNode, node = null, child;
        int gridCount, i;
        NodeData data;
        ProjectListTreeModel model = (ProjectListTreeModel)this.panel.projectTree.getModel();

        // Each listed grid type maps to exactly one message key. A type with no branch leaves node
        // null, and then nothing is removed.
        if (this.gridType.equals(ParameterGridType.PRECIPITATION))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Precip"));
        else if (this.gridType.equals(ParameterGridType.TEMPERATURE))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Temp"));
        else if (this.gridType.equals(ParameterGridType.SOLAR_RADIATION))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Radiation"));
        else if (this.gridType.equals(ParameterGridType.CROP_COEFFICIENT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Crops"));
        else if (this.gridType.equals(ParameterGridType.STORAGE_CAPACITY))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_StorageCapacity"));
        else if (this.gridType.equals(ParameterGridType.PERCOLATION_RATE))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_PercRate"));
        else if (this.gridType.equals(ParameterGridType.STORAGE_COEFFICIENT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_StorageCoef"));
        else if (this.gridType.equals(ParameterGridType.SCS_CURVE_NUMBER))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_ScsCurve"));
        else if (this.gridType.equals(ParameterGridType.MOISTURE_DEFICIT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_MoistureDef"));
        else if (this.gridType.equals(ParameterGridType.IMPERVIOUS_AREA))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Impervious"));
        else if (this.gridType.equals(ParameterGridType.ELEVATION))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Elev"));
        else if (this.gridType.equals(ParameterGridType.COLD_CONTENT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Cold"));
        else if (this.gridType.equals(ParameterGridType.COLD_CONTENT_ATI))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_ColdAti"));
        else if (this.gridType.equals(ParameterGridType.MELT_RATE_ATI))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_MeltAti"));
        else if (this.gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_LiquidWater"));
        else if (this.gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_SnowWater"));
        else if (this.gridType.equals(ParameterGridType.WATER_CONTENT))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_WaterContent"));
        else if (this.gridType.equals(ParameterGridType.WATER_POTENTIAL))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_WaterPotential"));
        else if (this.gridType.equals(ParameterGridType.AIR_PRESSURE))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_AirPressure"));
        else if (this.gridType.equals(ParameterGridType.HUMIDITY))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Humidity"));
        else if (this.gridType.equals(ParameterGridType.WIND_SPEED))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Windspeed"));
        else if (this.gridType.equals(ParameterGridType.ENERGY))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Energy"));
        else if (this.gridType.equals(ParameterGridType.ALBEDO))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Albedo"));
        else if (this.gridType.equals(ParameterGridType.SNOW_DEPTH))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_SnowDepth"));
        else if (this.gridType.equals(ParameterGridType.FLOW_LENGTH))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_FlowLength"));
        else if (this.gridType.equals(ParameterGridType.SLOPE))
            node = this.panel.findGridNode(Messages.getMessage("PE1_Grid_Slope"));
        if (node != null)
        {
            // gridCount is read before any removal, so the pruning test below can still tell that
            // the group held exactly one grid.
            gridCount = node.getChildCount();
            for (i=0;i<gridCount;i++)
            {
                child = (ProjectListTreeNode)node.getChildAt(i);
                data = (NodeData)child.getUserObject();
                // A compare result of zero means the names are equal by the shared comparator. The
                // break after the removal stops the loop before the shifted child indexes and the
                // stale gridCount are used again.
                if (DataUtil.getNameComparator().compare(this.name, data.getProject().getName()) == 0)
                {
                    // The panel lock is held just around removing the grid node itself.
                    this.panel.setLocked(true);
                    model.removeNodeFromParent(child);
                    this.panel.setLocked(false);
                    break;
                }
            }
            // If we just removed the last grid, and
            // the parent node is empty, remove it too
            if (gridCount == 1 && node.getChildCount() == 0)
            {
                // Example: a group with one grid whose name matches goes from 1 child to 0 and is
                // removed, while a group whose single grid does not match keeps it and stays. A
                // group that started with two or more grids is never pruned here, even after one
                // is removed.
                model.removeNodeFromParent(node);
                // The grids node is looked up among the root's children by its localized label,
                // and it is removed only once its last group is gone.
                gridsNode = this.panel.findRootChild(Messages.getMessage("PE1_GRID"));
                if (gridsNode.getChildCount() == 0)
                    model.removeNodeFromParent(gridsNode);
            }
        }
    }
    
};
