/*
 * Runnable that inserts one name into MethodListDialog's list model at its sorted position, using
 * the data layer's name comparator. It is queued on the event thread by addMethodName and assumes
 * the model is already sorted.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class MethodListInserter implements Runnable {
	final MethodListDialog owner;
	
	private final String name;
	
	MethodListInserter(MethodListDialog owner, String name) {
		this.owner = owner;
		
		this.name = name;
	}
	
	@Override
	public void run() {
		DefaultListModel model = (DefaultListModel)this.owner.methodList.getModel();
		int size = model.getSize();
		
		if (size == 0) {
			model.addElement(this.name);
		} else if (size == 1) {
			String element = (String)model.get(0);
			
			if (DataUtil.getNameComparator().compare(element, this.name) < 0) {	// forward
				model.add(1, this.name);
			} else {	// reverse
				model.add(0, this.name);
			}
		} else {
			boolean added = false;
			
			// Inserts before the first entry that compares greater, so equal names go after
			// existing ones; inserting "B" into [A, C] puts it at index 1, and a name greater than
			// all is appended.
			for (int idx = 0; idx < size; idx++) {
				String element = (String)model.get(idx);
				
				if (DataUtil.getNameComparator().compare(element, this.name) > 0) {
					model.add(idx, this.name);
					added = true;
					break;
				}
			}
			
			if (!added) {
				model.addElement(this.name);
			}
		}
	}
}
