/*
 * Runnable that inserts one name into a ParameterGridDialog's grid list at its sorted position,
 * with the same rules as the method list inserter: with one entry an equal name goes first,
 * otherwise it goes before the first greater entry and equal names land after existing ones.
 */
package hms.gui.deptharea;

import hms.model.data.DataUtil;

import javax.swing.DefaultListModel;

class SelectorListInserter implements Runnable {
	private final String name;
	final ParameterGridDialog owner;
	
	SelectorListInserter(ParameterGridDialog owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void run() {
		DefaultListModel model = (DefaultListModel)owner.gridList.getModel();
		int size = model.getSize();

		if (size == 0) {
			model.addElement(name);
		} else if (size == 1) {
			String element = (String)model.get(0);

			if (DataUtil.getNameComparator().compare(element, name) < 0) {	// forward
				model.add(1, name);
			} else {	// reverse
				model.add(0, name);
			}
		} else {
			boolean added = false;

			// For example, inserting "M" into [D, K, T] stops at "T" and adds at index 2; a name
			// greater than every entry is appended.
			for (int idx = 0; idx < size; idx++) {
				String element = (String)model.get(idx);

				if (DataUtil.getNameComparator().compare(element, name) > 0) {
					model.add(idx, name);
					added = true;
					break;
				}
			}

			if (!added) {
				model.addElement(name);
			}
		}
	}
}
