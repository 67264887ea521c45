/*
 * Renames a paired-data entry in the explorer tree by replacing its node with one carrying the new
 * name, placed in sorted order within its category. The category is found from the data type's
 * label. The task then removes the node for the old name and any node already using the new name.
 * A fresh node goes in at the comparator-sorted index. If either removed node was selected, the
 * selection moves to the new node, and the tree scrolls to it unless the explorer's suppressScroll
 * flag is set.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.ChangeFlags;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataType;
import hms.model.project.ProjectEntry;

import javax.swing.tree.TreePath;

class RenamePairedDataTask implements Runnable {
	final ExplorerPanel explorer;
	private final PairedDataType dataType;
	private final String oldName;
	private final String newName;

	
	RenamePairedDataTask(ExplorerPanel explorer, PairedDataType dataType, String oldName, String newName) {
		this.explorer = explorer;
		this.dataType = dataType;
		this.oldName = oldName;
		this.newName = newName;
	}
	
	@Override
	public void run() {
		ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
		
		ProjectListTreeNode node = null;
		
		// The category is looked up by the same label keys as the add and remove tasks, and the
		// insertion below relies on it being found.
		if(dataType.equals(PairedDataType.ATI_COLDRATE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_AtiCold")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.ATI_MELTRATE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_AtiMelt")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_DiamPercent")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_Xsect")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_ElevArea")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_ElevConvey")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_ElevEvap")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_ElevStor")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_EvapPattn")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_GroundPattn")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_InfDiv")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_IntercptPattn")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.PERCENT_PATTERN)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_MeltPattn")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.PRECIP_EVAPORATION)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_PrecipEvap")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_ElevDis")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_StorDis")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.PERCENT_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_PercentGraph")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_TempEvap")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.UHG_TABLE)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_Hydrographs")); //$NON-NLS-1$
		} else if(dataType.equals(PairedDataType.DURATION_PRECIP)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_DurationPrecip")); //$NON-NLS-1$
		}
		
		// Records whether a removed node was selected. The check must happen before removal,
		// because the node's path no longer exists in the tree afterwards.
		boolean selected = false;
		// The two-argument lookup locates the leaf by name within the given data type rather than
		// by category label.
		ProjectListTreeNode old = explorer.findPairedDataNode(oldName, dataType);
		if (old != null) {
			TreePath path = new TreePath(model.getPathToRoot(old));
			if (explorer.projectTree.isPathSelected(path))
				selected = true;
			model.removeNodeFromParent(old);
		}
		

		// Removing any node that already holds the new name keeps the category from showing two
		// entries under that name after the insert.
		ProjectListTreeNode old2 = explorer.findPairedDataNode(newName, dataType);
		if (old2 != null) {
			TreePath path = new TreePath(model.getPathToRoot(old2));
			if (explorer.projectTree.isPathSelected(path))
				selected = true;
			model.removeNodeFromParent(old2);
		}
		
		// The index is computed after both removals, so it counts only the remaining children. As
		// in the add task, it is the first child that sorts after newName, or the end.
		int count = node.getChildCount();
		int index = count;
		for (int i=0; i<count; i++) {
			ProjectListTreeNode n = (ProjectListTreeNode)node.getChildAt(i);
			NodeData data = (NodeData)n.getUserObject();
			if (DataUtil.getNameComparator().compare(newName, data.getProject().getName()) < 0) {
				index = i;
				break;
			}
		}
		
		// A new node is built instead of renaming the old one, so only the name and the
		// PAIRED_DATA kind are carried into the tree.
		ProjectEntry entry = new ProjectEntry();
		entry.setName(newName);
		NodeData data = new NodeData(ChangeFlags.PAIRED_DATA, entry);
		ProjectListTreeNode newNode = new ProjectListTreeNode(data);
		model.insertNodeInto(newNode, node, index);
		
		// With suppressScroll set, neither selection nor scrolling happens, even when the old node
		// was selected.
		if (!explorer.suppressScroll) {
			TreePath path = new TreePath(model.getPathToRoot(newNode));
			if (selected)
				explorer.projectTree.setSelectionPath(path);
			explorer.projectTree.scrollPathToVisible(path);
		}
		
	}

}
