package hms.gui.deptharea;

import javax.swing.DefaultListModel;

import hms.model.data.DataUtil;

/**
 * InsertItemTask provides a thread safe technique for adding a
 * paired data title to the PairedDataDialog listbox.
 *
 */
class InsertItemTask implements Runnable {

	/** The table title to be inserted into the model. */
	private final String itemName;
	protected PairedDataDialog dialog;

	/**
	 * Create the task for a particular table title to be shown in
	 * the PairedDataDialog listbox.
	 *
	 * @param aDialog dialog whose listbox is updated
	 * @param nm Title of the paired data table to be inserted
	 */
	InsertItemTask(PairedDataDialog aDialog, String nm) {
		dialog = aDialog;
		itemName = nm;
	}

	/**
	 * Adds a particular data title to the listbox.
	 */
	@Override
	public void run() {
		// Runs on the event thread; the list keeps comparator order as long as it started sorted.
		DefaultListModel model = (DefaultListModel)dialog.list.getModel();
		int listSize = model.getSize();
		// The single-element case is handled apart; with "B" present, inserting "A" goes to index
		// 0 and "C" to index 1.
		if (listSize == 0) {
			model.addElement(itemName);
		}
		else if (listSize == 1) {
			String nextName = (String) model.get(0);
			// if item is < just insert at beginning
			// otherwise insert at end
			if (DataUtil.getNameComparator().compare(nextName, itemName) < 0) {
				model.add(1, itemName);
			}
			else {
				model.add(0, itemName);
			}
		}
		else {
			// for each element
			boolean inserted = false;
			for (int i = 0; i < listSize; i++) {
				// get next value
				// if item is < add item here
				String nextName = (String) model.get(i);
				// The new name goes before the first strictly greater name, so an equal name lands
				// after the existing one; if none is greater it is appended.
				if (DataUtil.getNameComparator().compare(nextName, itemName) > 0) {
					model.add(i, itemName);
					inserted = true;
					break;
				}
			}
			if (!inserted) {
				model.addElement(itemName);
			}
		}
	}
	}
