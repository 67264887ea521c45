/*
 * Adds one basin element to the explorer tree as a child of a given node. The element is placed at
 * its index in the basin model's element list. The basin is reached through a project proxy that
 * is released when the work is done, whether or not a node was inserted. The element's component
 * type picks the node flag, and sub-basins, reaches and reservoirs also get child nodes built by
 * the owner.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;
import hms.model.project.ProjectEntry;

class AddBasinComponentTask implements Runnable {
	final ExplorerPanel owner;

	private final ProjectListTreeNode node;
	private final String basinName;
	private final String componentName;
	
	AddBasinComponentTask(ExplorerPanel owner, ProjectListTreeNode node, String basinName,
												String componentName) {
		this.owner = owner;
		this.node = node;
		this.basinName = basinName;
		this.componentName = componentName;
	}
	
	public void run() {
		// A null parent node means there is nowhere to insert, so the basin is never fetched.
		if (node != null) {
			Basin2 basin2 = owner.getProject().getBasinProxy(basinName);
			BasinModel basinModel = basin2.getModel();
			BasinComponent bComponent = basinModel.findElement(componentName);

			// The element's position in the model's list is reused as the tree index, so tree
			// order follows model order. An element that is not found gives -1, and then nothing
			// is inserted.
			int insertIndex = basinModel.getElements().getComponents().indexOf(bComponent);
			if (insertIndex >= 0) {
				ProjectEntry pe = new ProjectEntry();
				pe.setName(bComponent.getName());
				pe.setFileName(bComponent.getFileSafeName());
				ProjectListTreeNode newNode = null;

				// Each node copies the element's changed state. Only the first three types also
				// get child nodes from addElementNodes.
				if (bComponent.getComponentType().equals(ComponentType.SUB_BASIN)) {
					NodeData data = new NodeData(ChangeFlags.SUBBASIN, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);
					owner.addElementNodes(newNode, basinModel, bComponent);	
				} else if (bComponent.getComponentType().equals(ComponentType.REACH)) {
					NodeData data = new NodeData(ChangeFlags.REACH, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);
					owner.addElementNodes(newNode, basinModel, bComponent);	
				} else if (bComponent.getComponentType().equals(ComponentType.RESERVOIR)) {
					NodeData data = new NodeData(ChangeFlags.RESERVOIR, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);
					owner.addElementNodes(newNode, basinModel, bComponent);	
				} else if (bComponent.getComponentType().equals(ComponentType.DIVERSION)) {
					NodeData data = new NodeData(ChangeFlags.DIVERSION, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);	
				} else if (bComponent.getComponentType().equals(ComponentType.JUNCTION)) {
					NodeData data = new NodeData(ChangeFlags.JUNCTION, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);
				} else if (bComponent.getComponentType().equals(ComponentType.SOURCE)) {
					NodeData data = new NodeData(ChangeFlags.SOURCE, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);
				} else if (bComponent.getComponentType().equals(ComponentType.SINK)) {
					NodeData data = new NodeData(ChangeFlags.SINK, pe);
					data.setChanged(bComponent.isChanged());
					newNode = new ProjectListTreeNode(data);				
				} else {
					newNode = null;
				}
				ProjectListTreeModel ptm = (ProjectListTreeModel)owner.projectTree.getModel();
				ptm.insertNodeInto(newNode, node, insertIndex);
			}
			
			basinModel = null;
			// The release sits outside the index check, so the proxy obtained above is released
			// even when no node was added.
			basin2.release();
			basin2 = null;
		}
	}
}
