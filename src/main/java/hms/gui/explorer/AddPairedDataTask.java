/*
 * Adds a named paired-data entry to the explorer tree and creates any parent nodes it needs. The
 * task first makes sure the paired-data folder exists under the root. It then finds or creates the
 * category node for the data type and inserts a leaf with the given name at its sorted place. Each
 * category is looked up and labelled through a localized message key chosen from the data type.
 * Each new node wraps a ProjectEntry in NodeData tagged with a ChangeFlags kind. All the work
 * happens in run(), which changes the Swing tree model; the caller decides which thread runs it.
 */
package hms.gui.explorer;

import hms.Messages;
import hms.NodeData;
import hms.ChangeFlags;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataType;
import hms.model.project.ProjectEntry;

/**
 * Explorer, data type and entry name are fixed at construction. Every call to run() acts on the
 * tree as it is at that moment, and each call adds another leaf.
 */
class AddPairedDataTask implements Runnable {
	/**
	 * Supplies the project tree, its model and the folder and category lookups that run() depends
	 * on.
	 */
	final ExplorerPanel explorer;
	private final PairedDataType dataType;
	private final String name;

	
	AddPairedDataTask(ExplorerPanel explorer, PairedDataType dataType, String name) {
		this.explorer = explorer;
		this.dataType = dataType;
		this.name = name;
	}
	
	@Override
	public void run() {
		// The cast assumes the tree was built with a ProjectListTreeModel; any other model type
		// throws ClassCastException here.
		ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
		
		ProjectListTreeNode node = null;
		// The folder is found by its localized label, so this lookup and the label set on a newly
		// created folder must use the same message key.
		ProjectListTreeNode folderNode = explorer.findFolderNode(Messages.getString("PE1_PD")); //$NON-NLS-1$
		
		boolean projectOpened = false;
		
		// The folder is created only when it is missing. If the root had no children at that
		// point, the whole tree was empty, and projectOpened makes the end of run() expand the
		// first row once the new nodes exist.
		if (folderNode == null) {
			ProjectListTreeNode rootNode = (ProjectListTreeNode)model.getRoot();
			projectOpened = rootNode.getChildCount() == 0;
			ProjectEntry pd = new ProjectEntry();
			pd.setName(Messages.getString("PE1_PD")); //$NON-NLS-1$
			// The new folder goes at the root position that rootIndexFor returns for its name, so
			// the root children keep that ordering.
			model.insertNodeInto(new ProjectListTreeNode(
					new NodeData(ChangeFlags.FOLDER, pd)), rootNode, explorer.rootIndexFor(pd.getName()));
		}
		
		// The folder is looked up again because the node inserted above is not kept in a variable.
		// From here on the folder is expected to be present.
		folderNode = explorer.findFolderNode(Messages.getString("PE1_PD")); //$NON-NLS-1$
					
		// Maps the data type to its category label key and looks for an existing category node. A
		// type with no branch here leaves node null.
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
		} else if(dataType.equals(PairedDataType.DURATION_PRECIP)) {
			node = explorer.findPairedDataNode(Messages.getString("PE1_DurationPrecip")); //$NON-NLS-1$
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
		}
		
		// No category exists yet, so one is built whose label and ChangeFlags kind match the data
		// type. It is inserted into the folder at the index sortedIndex gives for the label, which
		// keeps categories in name order.
		if(node == null) {
			ProjectEntry entry = new ProjectEntry();
			
			if(dataType.equals(PairedDataType.ATI_COLDRATE)) {
				entry.setName(Messages.getString("PE1_AtiCold")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.ATI_COLD_RATE, entry));
			} else if(dataType.equals(PairedDataType.ATI_MELTRATE)) {
				entry.setName(Messages.getString("PE1_AtiMelt")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.ATI_MELT_RATE, entry));
			} else if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
				entry.setName(Messages.getString("PE1_Xsect")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.DISTANCE_ELEVATION, entry));
			} else if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				entry.setName(Messages.getString("PE1_DiamPercent")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.DIAMETER_PERCENT, entry));
			} else if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE)) {
				entry.setName(Messages.getString("PE1_ElevArea")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.ELEVATION_AREA, entry));
			} else if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE)) {
				entry.setName(Messages.getString("PE1_ElevConvey")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.ELEVATION_CONVEYANCE, entry));
			} else if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION)) {
				entry.setName(Messages.getString("PE1_ElevEvap")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.ELEVATION_EVAPORATION, entry));
			} else if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
				entry.setName(Messages.getString("PE1_ElevStor")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.ELEVATION_STORAGE, entry));
			} else if(dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
				entry.setName(Messages.getString("PE1_EvapPattn")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.EVAPORATION_PATTERN, entry));
			} else if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
				entry.setName(Messages.getString("PE1_GroundPattn")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.GROUNDMELT_PATTERN, entry));
			} else if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
				entry.setName(Messages.getString("PE1_InfDiv")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.INFLOW_DIVERSION, entry));
			} else if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				entry.setName(Messages.getString("PE1_DiamPercent")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.DIAMETER_PERCENT, entry));
			} else if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
				entry.setName(Messages.getString("PE1_IntercptPattn")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.INTERCEPTION_PATTERN, entry));
			} else if(dataType.equals(PairedDataType.PERCENT_PATTERN)) {
				entry.setName(Messages.getString("PE1_MeltPattn")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.PERCENT_PATTERN, entry));
			} else if(dataType.equals(PairedDataType.PRECIP_EVAPORATION)) {
				entry.setName(Messages.getString("PE1_PrecipEvap")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.PRECIP_EVAPORATION, entry));
			} else if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE)) {
				entry.setName(Messages.getString("PE1_ElevDis")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.STAGE_FLOW, entry));
			} else if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
				entry.setName(Messages.getString("PE1_StorDis")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.STORAGE_OUTFLOW, entry));
			} else if(dataType.equals(PairedDataType.PERCENT_TABLE)) {
				entry.setName(Messages.getString("PE1_PercentGraph")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.PERCENT_TABLE, entry));
			} else if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION)) {
				entry.setName(Messages.getString("PE1_TempEvap")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.TEMPERATURE_EVAPORATION, entry));
			} else if(dataType.equals(PairedDataType.UHG_TABLE)) {
				entry.setName(Messages.getString("PE1_Hydrographs")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.UHG_TABLE, entry));
			} else if(dataType.equals(PairedDataType.DURATION_PRECIP)) {
				entry.setName(Messages.getString("PE1_DurationPrecip")); //$NON-NLS-1$
				node = new ProjectListTreeNode(
						new NodeData(ChangeFlags.DURATION_PRECIP, entry));
			}
			
			model.insertNodeInto(node, folderNode, ProjectExplorer.sortedIndex(folderNode, entry.getName()));
		}
		// This repeats the category lookup with the same label keys and is reached only when node
		// is still null after the creation step.
		if (node == null) {
			if(dataType.equals(PairedDataType.ATI_COLDRATE)) {
				node = explorer.findPairedDataNode(Messages.getString("PE1_AtiCold")); //$NON-NLS-1$
			} else if(dataType.equals(PairedDataType.ATI_MELTRATE)) {
				node = explorer.findPairedDataNode(Messages.getString("PE1_AtiMelt")); //$NON-NLS-1$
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
			} else if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				node = explorer.findPairedDataNode(Messages.getString("PE1_DiamPercent")); //$NON-NLS-1$
			} else if(dataType.equals(PairedDataType.DURATION_PRECIP)) {
				node = explorer.findPairedDataNode(Messages.getString("PE1_DurationPrecip")); //$NON-NLS-1$
			}
		}
		// Finds the insert index as the first child whose name sorts after the new name by the
		// shared name comparator, or the end if there is none. Example: children A and C with name
		// B give compare(B,A) > 0 and compare(B,C) < 0, so index is 1. A name equal to an existing
		// one goes after it, because only a strictly negative result stops the scan.
		int count = node.getChildCount();
		int index = count;
		for (int i=0; i<count; i++) {
			ProjectListTreeNode n = (ProjectListTreeNode)node.getChildAt(i);
			NodeData data = (NodeData)n.getUserObject();
			if (DataUtil.getNameComparator().compare(name, data.getProject().getName()) < 0) {
				index = i;
				break;
			}
		}
		
		// The leaf carries a fresh ProjectEntry that holds only the name and is tagged
		// PAIRED_DATA, whatever the category.
		ProjectEntry entry = new ProjectEntry();
		entry.setName(name);
		NodeData data = new NodeData(ChangeFlags.PAIRED_DATA, entry);
		
		model.insertNodeInto(new ProjectListTreeNode(data), node, index);
		
		// Row 0 is expanded only when this run created the folder under an empty root, so the new
		// structure appears open.
		if (projectOpened)
			explorer.projectTree.expandRow(0);
		
	}

}
