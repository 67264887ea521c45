/*
 * Adds an uncertainty entry node to the run tree under the uncertainty group. If that group is
 * missing, it is created first at the owner's insert index. The entry goes before the first child
 * whose name sorts after it, or at the end if there is none. For example, with children "A" and
 * "C", the name "B" lands at index 1.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.project.ProjectEntry;

class AddUncertaintyEntryTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;

	AddUncertaintyEntryTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@SuppressWarnings("unchecked")
	public void run() {
		EditableTreeModel tm = (EditableTreeModel)owner.runTree.getModel();
		ExplorerNode root = (ExplorerNode)tm.getRoot();
		
		// Measured before the group is added, so the first row expands only when the tree started
		// empty.
		boolean expandRoot = root.getChildCount() == 0;
		
		if (owner.findRunRootChild(hms.Messages.getString("PE2_Uncertainty")) == null) {
			ProjectEntry pe = new ProjectEntry();
			pe.setName(hms.Messages.getString("PE2_Uncertainty"));
			tm.insertNodeInto(new ExplorerNode(new NodeData(ChangeFlags.UNCERTAINTY_ROOT, 
																											pe)), 
												root, 
												owner.getPe2InsertIndex(pe.getName()));
		}
		
		// Looked up again so that a group created just above is found.
		ExplorerNode devRoot = owner.findRunRootChild(hms.Messages.getString("PE2_Uncertainty"));
		
		int count = devRoot.getChildCount();
		int insertIndex = count;
		
		for (int i = 0; i < count; i++) {
			ExplorerNode child = (ExplorerNode)devRoot.getChildAt(i);
			NodeData nd = (NodeData)child.getUserObject();
			
			if (DataUtil.getNameComparator().compare(name, nd.getProject().getName()) < 0) {
				insertIndex = i;
				break;
			}
		}
		
		ProjectEntry pe = new ProjectEntry();
		pe.setName(name);
		NodeData nd = new NodeData(ChangeFlags.UNCERTAINTY_ITEM, pe);
		
		tm.insertNodeInto(new ExplorerNode(nd), devRoot, insertIndex);
	
		if (expandRoot)
			owner.runTree.expandRow(0);
	}
	
}
