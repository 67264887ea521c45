/*
 * Runnable, queued on the event thread by removeMethodName, that removes the first entry of
 * MethodListDialog's list which the name comparator's two-argument equals matches; if none matches
 * the list is unchanged.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class MethodListRemover implements Runnable {
	final MethodListDialog owner;
	
	private final String name;
	
	MethodListRemover(MethodListDialog owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public void run() {
		DefaultListModel model = (DefaultListModel)this.owner.methodList.getModel();
		int size = model.getSize();
		
		for (int idxMethod = 0; idxMethod < size; idxMethod++) {
			String entry = (String)model.getElementAt(idxMethod);
			
			if (DataUtil.getNameComparator().equals(entry, name)) {
				// The selection is cleared before removal, so valueChanged disables the action
				// buttons instead of leaving them on for a vanished entry.
				this.owner.methodList.clearSelection();
				model.remove(idxMethod);
				break;
			}
		}
	}
}
