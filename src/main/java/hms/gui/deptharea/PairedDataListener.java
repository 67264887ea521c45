package hms.gui.deptharea;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;

/**
 * PairedDataListener provides callbacks for the paired data eventing
 * system.
 *
 */
class PairedDataListener extends DataEventAdapter {

	/** The following is the dialog class. */
	protected PairedDataDialog dialog;

	/**
	 * Constructor attaches this class to the table container
	 *
	 * @param aDialog PairedDataDialog to notify of data changes
	 * @param data container of the paired data tables
	 */
	public PairedDataListener(PairedDataDialog aDialog, PairedDataStore data) {
		super(data);
		dialog = aDialog;
	}

	/**
	 * Called to cleanup after this object.
	 */
	@Override
	public void detach() {
		super.detach();
		// Later events would then hit a null dialog, so close must happen only after the store no
		// longer delivers events here.
		dialog = null;
	}

	/**
	 * Called when a new paired data table is created
	 *
	 * @param data new paired data table
	 */
	@Override
	public void onRecordAdded(PairedData data) {
		// Events for types not currently shown are ignored, and the list is refreshed when the
		// type changes.
		if (data.getType().equals(dialog.getPairedDataType())) {
			dialog.insertListItem(data.getName());
		}
	}

	/**
	 * Called when a paired data table is about to be removed.
	 *
	 * @param data paired data table to be removed
	 */
	@Override
	public void onRecordRemoved(PairedData data) {
		// Removal is queued on the event thread, so the item may still be listed briefly after
		// this returns.
		if (data.getType().equals(dialog.getPairedDataType())) {
			dialog.removeListItem(data.getName());
		}
	}

	/**
	 * Called when a paired data table has been renamed.
	 *
	 * @param oldTitle old name of the data
	 * @param newTable renamed paired data
	 */
	@Override
	public void onRecordChanged(String oldTitle, PairedData newTable) {
		if (newTable.getType().equals(dialog.getPairedDataType())) {
			// The remove task is queued before the insert task and the event thread runs them in
			// that order, so a rename never briefly shows two entries.
			dialog.removeListItem(oldTitle);
			dialog.insertListItem(newTable.getName());
		}
	}
	}
