/*
 * Removes one named paired-data entry from the explorer tree and removes containers left empty by
 * that. The category node is found from the data type's localized label, and the first child that
 * the shared name comparator rates equal to the name is removed. An emptied category is removed
 * next, followed by the paired-data folder if no categories remain in it. If the type has no
 * category node, the tree is left unchanged.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataType;

/**
 * Explorer, data type and name are fixed at construction; run() works against whatever the tree
 * holds when it runs.
 */
class RemovePairedDataTask implements Runnable {
	final ExplorerPanel explorer;
	private final PairedDataType dataType;
	private final String name;

	
	RemovePairedDataTask(ExplorerPanel explorer, PairedDataType dataType, String name) {
		this.explorer = explorer;
		this.dataType = dataType;
		this.name = name;
	}
	
	@Override
	public void run() {
		ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
		
		ProjectListTreeNode node = null;
		
		// Uses the same type-to-label mapping as the add and rename tasks. A label key changed in
		// one task must change in all three, or lookups will miss nodes the others created.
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
		
		// A missing category means no entries of this type are shown, so there is nothing to
		// remove.
		if (node != null) {
			int count = node.getChildCount();
			for (int i=0; i<count; i++) {
				ProjectListTreeNode n = (ProjectListTreeNode)node.getChildAt(i);
				NodeData data = (NodeData)n.getUserObject();
				// Names match by comparator equality, not String.equals. Only the first match is
				// removed, and the break ends the loop before the shifted child indexes are read.
				if (DataUtil.getNameComparator().compare(name, data.getProject().getName()) == 0) {
					// Only this leaf removal is wrapped in setIgnoreEvents(true) and
					// setIgnoreEvents(false); the category and folder removals below are not.
					explorer.setIgnoreEvents(true);
					model.removeNodeFromParent(n);
					explorer.setIgnoreEvents(false);
					break;
				}
			}
			
			// count was read before the removal loop. A value of 1 means the category held only
			// this entry; the category is dropped only when that entry was removed.
			if (count == 1 && node.getChildCount() == 0) {
				model.removeNodeFromParent(node);
				// The folder is found again by its label and removed only when no category remains
				// under it.
				ProjectListTreeNode folderNode = explorer.findFolderNode(Messages.getString("PE1_PD")); //$NON-NLS-1$
				count = folderNode.getChildCount();
				if (count == 0) {
					model.removeNodeFromParent(folderNode);
				}
			}
		}
	}

}
