package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataUtil;

/**
 * Removes the named entry from the optimization-trial group of the run tree. It does nothing if
 * that group is absent.
 */
class RemoveOptTrialEntryTask implements Runnable {
	final ExplorerPanel owner;

	private final String name;

	RemoveOptTrialEntryTask(ExplorerPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@SuppressWarnings("unchecked")
	public void run() {
		EditableTreeModel tm = (EditableTreeModel)owner.runTree.getModel();
		
		ExplorerNode devRoot = owner.findRunRootChild(hms.Messages.getString("PE2_OptTrial"));
		
		if (devRoot == null)
			return;
		
		int count = devRoot.getChildCount();
		
		for (int i = 0; i < count; i++) {
			ExplorerNode child = (ExplorerNode)devRoot.getChildAt(i);
			NodeData nd = (NodeData)child.getUserObject();
			
			if (DataUtil.getNameComparator().compare(name, nd.getProject().getName()) == 0) {
				// The panel is locked only while the node is being removed.
				owner.setLocked(true);
				tm.removeNodeFromParent(child);
				owner.setLocked(false);
				break;
			}
		}
		
		// count was taken before the removal, so 1 means the group held a single entry. The group
		// is removed when that entry was the one removed.
		if (count == 1 && devRoot.getChildCount() == 0) 
			tm.removeNodeFromParent(devRoot);
		
		// The view is reset only in mode 1.
		if (owner.viewMode == 1)
			owner.reset();
	}
	
}
