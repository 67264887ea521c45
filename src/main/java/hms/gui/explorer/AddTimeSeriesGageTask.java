/*
 * Adds a time-series gage node to the project tree under its gage-type group, which sits under the
 * time-series root. Missing levels are created on the way down: first the root child at the
 * owner's insert index, then the type group at its sorted position. The gage is placed by a scan
 * in name order, and the owner then fills its children from the gage held by the data manager. The
 * first tree row is expanded only when the tree had no top-level nodes before this run.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectEntry;

class AddTimeSeriesGageTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;
	private final TimeSeriesGageType gageType;
	
	AddTimeSeriesGageTask(ExplorerPanel owner, String name, TimeSeriesGageType gageType) {
		this.owner = owner;
		this.name = name;
		this.gageType = gageType;
	}
	
	@SuppressWarnings("unchecked")
	public void run() {
		/*
		 * Check if the time series is already in the tree display and if so quit right away
		 */
		ProjectListTreeNode tsGage = null;

		// A gage already shown in the tree ends the task with no change.
		tsGage = owner.findTimeSeriesGage(name, gageType);

		if (tsGage != null)
			return;

		ProjectListTreeModel tm = (ProjectListTreeModel)owner.projectTree.getModel();
		tsGage = null;

		ProjectListTreeNode treeRoot = owner.findRootChild(hms.Messages.getString("PE1_TS"));

		boolean expandRoot = false;
		// expandRoot is decided before the time-series root is added, so it is true only when the
		// tree root had no children at that moment.
		if (treeRoot == null) {
			ProjectListTreeNode root = (ProjectListTreeNode)tm.getRoot();
			if (root.getChildCount() == 0) 
				expandRoot = true;

			ProjectEntry pe1 = new ProjectEntry();
			pe1.setName(hms.Messages.getString("PE1_TS"));
			tm.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.TIME_SERIES_ROOT, pe1)), 
					root, owner.getPe1InsertIndex(pe1.getName()));
		}

		// Looked up again because treeRoot stays null when the node was just created above.
		ProjectListTreeNode tsRoot = owner.findRootChild(hms.Messages.getString("PE1_TS"));

		// The type group is searched separately, so a second gage of the same type joins the
		// existing group.
		ProjectListTreeNode tsNode = owner.findTypeNode(gageType);
		if (tsNode == null) {	
			ProjectEntry pe2 = new ProjectEntry();
			// Each gage type maps to its own message key and group flag. The new group is inserted
			// under the time-series root at the position sortedIndex gives for its name.
			if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
				pe2.setName(hms.Messages.getString("PE1_Discharge"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.DISCHARGE_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
				pe2.setName(hms.Messages.getString("PE1_Precip"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.PRECIP_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				pe2.setName(hms.Messages.getString("PE1_Temp"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.TEMPERATURE_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.SWE_GAGE)) {
				pe2.setName(hms.Messages.getString("PE1_Swe"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.SWE_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
				pe2.setName(hms.Messages.getString("PE1_Radiation"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.RADIATION_GROUP, pe2));	
			} else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
				pe2.setName(hms.Messages.getString("PE1_Crop"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.CROP_GROUP, pe2));	
			} else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
				pe2.setName(hms.Messages.getString("PE1_Stage"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.STAGE_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
				pe2.setName(hms.Messages.getString("PE1_Wind"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.WIND_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
				pe2.setName(hms.Messages.getString("PE1_AirPressure"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.AIR_PRESSURE_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
				pe2.setName(hms.Messages.getString("PE1_Humidity"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.HUMIDITY_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
				pe2.setName(hms.Messages.getString("PE1_Sediment"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.SEDIMENT_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.CONCENTRATION)) {
				pe2.setName(hms.Messages.getString("PE1_Concentration"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.CONCENTRATION_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.ALTITUDE)) {
				pe2.setName(hms.Messages.getString("PE1_Altitude"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.ALTITUDE_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.PERCENT)) {
				pe2.setName(hms.Messages.getString("PE1_Percent"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.PERCENT_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.ET_GAGE)) {
				pe2.setName(hms.Messages.getString("PE1_Evapotrans"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.EVAPOTRANSPIRATION_GROUP, pe2));
			} else if (gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
				pe2.setName(hms.Messages.getString("PE1_Sunshine"));
				tsNode = new ProjectListTreeNode(new NodeData(ChangeFlags.SUNSHINE_GROUP, pe2));
			} 
			tm.insertNodeInto(tsNode, tsRoot, ProjectExplorer.sortedIndex(tsRoot, pe2.getName()));
		}

		// The default index is the end of the group, used when no existing name sorts after the
		// new one.
		int count = tsNode.getChildCount();
		int insertIndex = count;

		// Scans the group's children in order for the first name that sorts after the new name.
		// Example: with children "Alpha" and "Gamma" and the name "Beta", the comparison is
		// greater at index 0 and less at index 1, so the index is 1.
		for (int i = 0; i < count; i++) {
			ProjectListTreeNode child = (ProjectListTreeNode)tsNode.getChildAt(i);
			NodeData nd = (NodeData)child.getUserObject();

			// A child with an equal name sets the index to -1 and ends the scan.
			if (DataUtil.getNameComparator().compare(name, nd.getProject().getName()) == 0) {
				insertIndex = -1;
				break;
			}

			if (DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {
				insertIndex = i;
				break;
			}
		}

		ProjectEntry pe = new ProjectEntry();
		pe.setName(name);
		NodeData nd = new NodeData(ChangeFlags.TIME_SERIES_GAGE, pe);
		tsGage = new ProjectListTreeNode(nd);

		tm.insertNodeInto(tsGage, tsNode, insertIndex);

		// The data manager's gage of this name and type supplies the children built under the new
		// node.
		owner.addTimeSeriesChildren(DataManager.findTimeSeriesGage(name, gageType), tsGage);

		// Row 0 is expanded only when this run created the first top-level node.
		if (expandRoot)
			owner.projectTree.expandRow(0);
	}
}
