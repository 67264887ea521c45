/*
 * Adds a named parameter grid node to the project tree and builds any missing parent nodes first.
 * run makes sure a top-level Grids node exists under the root. It then finds or creates the child
 * node for the grid's type, whose label comes from a localized message key picked by a chain of
 * type comparisons. The new grid node is placed among that type node's children at an alphabetical
 * position found with the shared name comparator. Every change goes through the
 * ProjectListTreeModel's insertNodeInto, and the first row is expanded only when the root had no
 * children beforehand.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGridType;
import hms.model.project.ProjectEntry;

/**
 * Task to add a parameter grid.
 */
class AddParameterGridTask implements Runnable {

    /** Project explorer. */
    final ProjectExplorer explorer;
    /** The parameter grid type. */
    private final ParameterGridType gridType;
    /** The parameter grid name. */
    private final String name;

    /**
     * Constructor.
     * 
     * @param explorer the explorer
     * @param gridType the parameter grid type
     * @param name the parameter grid name
     */
    AddParameterGridTask(ProjectExplorer explorer, ParameterGridType gridType, String name) {
        // Stores the inputs as given; run uses the grid type to pick the parent type node and the
        // name as the label of the inserted node.
        this.explorer = explorer;
        this.gridType = gridType;
        this.name = name;
    }

    /**
     * 
     * Run the task.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // The tree model is cast to ProjectListTreeModel, so this task only works on the project tree
        // and not on other explorer trees.
        ProjectListTreeModel model = (ProjectListTreeModel) explorer.projectTree.getModel();

        // Stays false when the Grids node already exists, because the root then has at least that
        // child; it is set only inside the branch that builds the Grids node.
        boolean rootWasEmpty = false;

        // See if the Grids top-level node exists
        ProjectListTreeNode gridsNode = explorer.findTopLevelNode(Messages.getString("PE1_GRID"));
        // findTopLevelNode returns null when the Grids node is absent, so it is built here and
        // inserted at the index findRootInsertIndex gives for its label, placing it among the
        // root's other children.
        if (gridsNode == null) {
            // Want to add the grids node
            ProjectListTreeNode root = (ProjectListTreeNode) model.getRoot();

            // Remember if the root node was empty
            if (root.getChildCount() == 0) {
                // Must be checked before the Grids node is inserted below; after that the root has
                // at least one child and the test could never succeed.
                rootWasEmpty = true;
            }

            // Build a node for the Grids node
            ProjectEntry e = new ProjectEntry();
            // The label is the same message string that the lookups before and after this block
            // pass to findTopLevelNode, which is how the lookup right after the insert finds this
            // node again.
            e.setName(Messages.getString("PE1_GRID"));
            // GRIDS tags the node data as the group for all grids; the entry carries only the
            // label.
            NodeData d = new NodeData(ChangeFlags.GRIDS, e);
            // The NodeData becomes the node's user object, which is what the insert-index loop
            // below reads back through getUserObject.
            ProjectListTreeNode n = new ProjectListTreeNode(d);

            // Insert the node
            model.insertNodeInto(n, root, explorer.findRootInsertIndex(e.getName()));
        }

        // Find the Grids node under which this grid will be added
        gridsNode = explorer.findTopLevelNode(Messages.getString("PE1_GRID"));

        // See if the appropriate child node exists
        ProjectListTreeNode gridNode = null;
        // Maps the grid type to the message key of its type node, one branch per type, and asks
        // the explorer for the node with that label; a type with no branch leaves gridNode null.
        // Each key has to match the one used for the same type in the build chain below, since
        // labels are how a type node is found again.
        if (gridType.equals(ParameterGridType.PRECIPITATION)) {
            // Example: for PRECIPITATION the lookup passes the PE1_Grid_Precip message; if the
            // project already has precipitation grids, that node is returned and the build block
            // below is skipped.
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
        
        // Reached when no type node was found, which always holds right after the Grids node was
        // created, since it has no children yet. The node is built with the same label the lookup
        // used and a per-type ChangeFlags value, then inserted under the Grids node at the index
        // findGridInsertIndex gives for that label.
        if (gridNode == null) {
            // Want to add the grid node
            
            // Build a node for the grid node
            ProjectEntry e = new ProjectEntry();
            // Each branch sets the label on the shared entry e before building the NodeData, so
            // the e.getName() passed to findGridInsertIndex below is the type label set here.
            if (gridType.equals(ParameterGridType.PRECIPITATION)) {
                // Example: for PRECIPITATION the node is labelled with the PE1_Grid_Precip message
                // and tagged PRECIPITATION_GRIDS, and its position under the Grids node is
                // computed from that label.
                e.setName(Messages.getString("PE1_Grid_Precip"));
                NodeData d = new NodeData(ChangeFlags.PRECIPITATION_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.TEMPERATURE)) {
                e.setName(Messages.getString("PE1_Grid_Temp"));
                NodeData d = new NodeData(ChangeFlags.TEMPERATURE_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.SOLAR_RADIATION)) {
                e.setName(Messages.getString("PE1_Grid_Radiation"));
                NodeData d = new NodeData(ChangeFlags.SOLAR_RADIATION_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.CROP_COEFFICIENT)) {
                e.setName(Messages.getString("PE1_Grid_Crops"));
                NodeData d = new NodeData(ChangeFlags.CROP_COEFFICIENT_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.STORAGE_CAPACITY)) {
                e.setName(Messages.getString("PE1_Grid_StorageCapacity"));
                NodeData d = new NodeData(ChangeFlags.STORAGE_CAPACITY_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.PERCOLATION_RATE)) {
                e.setName(Messages.getString("PE1_Grid_PercRate"));
                NodeData d = new NodeData(ChangeFlags.PERCOLATION_RATE_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
                e.setName(Messages.getString("PE1_Grid_StorageCoef"));
                NodeData d = new NodeData(ChangeFlags.STORAGE_CAPACITY_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
                e.setName(Messages.getString("PE1_Grid_ScsCurve"));
                NodeData d = new NodeData(ChangeFlags.SCS_CURVE_NUMBER_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
                e.setName(Messages.getString("PE1_Grid_MoistureDef"));
                NodeData d = new NodeData(ChangeFlags.MOISTURE_DEFICIT_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
                e.setName(Messages.getString("PE1_Grid_Impervious"));
                NodeData d = new NodeData(ChangeFlags.IMPERVIOUS_AREA_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.ELEVATION)) {
                e.setName(Messages.getString("PE1_Grid_Elev"));
                NodeData d = new NodeData(ChangeFlags.ELEVATION_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.COLD_CONTENT)) {
                e.setName(Messages.getString("PE1_Grid_Cold"));
                NodeData d = new NodeData(ChangeFlags.COLD_CONTENT_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.COLD_CONTENT_ATI)) {
                e.setName(Messages.getString("PE1_Grid_ColdAti"));
                NodeData d = new NodeData(ChangeFlags.COLD_CONTENT_ATI_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.MELT_RATE_ATI)) {
                e.setName(Messages.getString("PE1_Grid_MeltAti"));
                NodeData d = new NodeData(ChangeFlags.MELT_RATE_ATI_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
                e.setName(Messages.getString("PE1_Grid_LiquidWater"));
                NodeData d = new NodeData(ChangeFlags.LIQUID_WATER_CONTENT_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
                e.setName(Messages.getString("PE1_Grid_SnowWater"));
                NodeData d = new NodeData(ChangeFlags.SNOW_WATER_EQUIVALENT_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.WATER_CONTENT)) {
                e.setName(Messages.getString("PE1_Grid_WaterContent"));
                NodeData d = new NodeData(ChangeFlags.WATER_CONTENT_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.WATER_POTENTIAL)) {
                e.setName(Messages.getString("PE1_Grid_WaterPotential"));
                NodeData d = new NodeData(ChangeFlags.WATER_POTENTIAL_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.AIR_PRESSURE)) {
                e.setName(Messages.getString("PE1_Grid_AirPressure"));
                NodeData d = new NodeData(ChangeFlags.AIR_PRESSURE_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.HUMIDITY)) {
                e.setName(Messages.getString("PE1_Grid_Humidity"));
                NodeData d = new NodeData(ChangeFlags.HUMIDITY_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.WIND_SPEED)) {
                e.setName(Messages.getString("PE1_Grid_Windspeed"));
                NodeData d = new NodeData(ChangeFlags.WIND_SPEED_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.ENERGY)) {
                e.setName(Messages.getString("PE1_Grid_Energy"));
                NodeData d = new NodeData(ChangeFlags.ENERGY_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.ALBEDO)) {
                e.setName(Messages.getString("PE1_Grid_Albedo"));
                NodeData d = new NodeData(ChangeFlags.ALBEDO_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.SNOW_DEPTH)) {
                e.setName(Messages.getString("PE1_Grid_SnowDepth"));
                NodeData d = new NodeData(ChangeFlags.SNOW_DEPTH_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.FLOW_LENGTH)) {
                e.setName(Messages.getString("PE1_Grid_FlowLength"));
                NodeData d = new NodeData(ChangeFlags.FLOW_LENGTH_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            else if (gridType.equals(ParameterGridType.SLOPE)) {
                e.setName(Messages.getString("PE1_Grid_Slope"));
                NodeData d = new NodeData(ChangeFlags.SLOPE_GRIDS, e);
                gridNode = new ProjectListTreeNode(d);
            }
            
            // Insert the node
            model.insertNodeInto(gridNode, gridsNode, explorer.findGridInsertIndex(e.getName()));
        }
        
        // If no grid type node is known yet, search for it again
        if (gridNode == null) {
            // Runs only when gridNode is still null after the lookup and build steps; it repeats
            // the lookup for the types it lists.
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
        }
        
        // Want to add the grid.
        
        // Find the correct location to insert the node by checking all
        // existing nodes
        int numChildren = gridNode.getChildCount();
        // Defaults to the end, so a name that sorts after every child, or a type node with no
        // children yet, is appended.
        int insertIndex = numChildren;
        // Scans for the first child whose name sorts after the new one; the result keeps the
        // children ordered only if they were already ordered by the same comparator. Example: with
        // children Alpha and Gamma and name Beta, Beta against Alpha is positive and Beta against
        // Gamma is negative, so insertIndex becomes 1.
        for (int i = 0; i < numChildren; i++) {
            ProjectListTreeNode childNode = (ProjectListTreeNode) gridNode.getChildAt(i);
            // Each child's user object must be NodeData whose project entry holds the display
            // name; any other user object fails this cast with a ClassCastException.
            NodeData childData = (NodeData) childNode.getUserObject();
            String childName = childData.getProject().getName();
            // The new name is the first argument, so a negative result means it belongs before
            // this child.
            int result = DataUtil.getNameComparator().compare(name, childName);
            // Only a strictly negative result stops the scan; a child with an equal name does not,
            // so a duplicate name is placed after the existing equal entries and nothing is
            // replaced.
            if (result < 0) {
                insertIndex = i;
                break;
            }
        }
        
        // Build the node
        ProjectEntry e = new ProjectEntry();
        e.setName(name);
        // The grid itself is tagged PARAMETER_GRID whatever its type, unlike the group nodes
        // above, which carry per-type flags; only the name is set on its entry.
        NodeData d = new NodeData(ChangeFlags.PARAMETER_GRID, e);
        ProjectListTreeNode n = new ProjectListTreeNode(d);

        // Insert the node
        model.insertNodeInto(n, gridNode, insertIndex);
        
        // Expand the root node if just added child
        if (rootWasEmpty) {
            // The first row is expanded only after a first child was added to an empty root, so
            // the new Grids branch shows up; when the root already had children its expansion
            // state is left as it was.
            explorer.projectTree.expandRow(0);
        }
    }
}
