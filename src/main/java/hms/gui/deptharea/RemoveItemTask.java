package hms.gui.deptharea;

import javax.swing.DefaultListModel;

import hms.model.data.DataUtil;

/**
 * RemoveItemTask provides a thread safe technique for removing a
 * paired data title from the PairedDataDialog listbox.
 *
 */
class RemoveItemTask implements Runnable {

	/** The data title to be removed from the listbox. */
	private final String itemName;
	protected PairedDataDialog dialog;

	/**
	 * Create the task for a particular data title to be removed from
	 * the PairedDataDialog listbox.
	 *
	 * @param aDialog dialog whose listbox is updated
	 * @param nm Name of the paired data table to be removed
	 */
	RemoveItemTask(PairedDataDialog aDialog, String nm) {
		dialog = aDialog;
		itemName = nm;
	}

	/**
	 * Removes a particular data title from the listbox.
	 */
	@Override
	public void run() {
		DefaultListModel model =
				(DefaultListModel) dialog.list.getModel();
		int listSize = model.getSize();
		String nextName = null;
		for (int i = 0; i < listSize; i++) {
			nextName = (String) model.getElementAt(i);
			if (DataUtil.getNameComparator().equals(nextName, itemName)) {
				// Selection is cleared before removal so no stale index remains selected; only the
				// first matching name is removed.
				dialog.list.clearSelection();
				model.remove(i);
				break;
			}
		}
	}
}
