package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * Watches for changes in the paired data store.
 */
class PairedTableWatcher extends DataEventAdapter {
	/**
	 * Refreshes the routing panel when storage/outflow or stage/flow tables are added, removed or
	 * renamed.
	 */
	public PairedTableWatcher(final RoutingPanel owner, final RoutingPanel basinPanel,
			final PairedDataStore pairedDataStore) {
		super(pairedDataStore);
		this.owner = owner;
		panel = basinPanel;
	}

	@Override
	public void detach() {
		super.detach();
		// Clearing the panel after detaching lets later events fall through the null checks below.
		panel = null;
	}

	/**
	 * The method called when a paired table is added to the paired data
	 * store.
	 * 
	 * @param pairedData The paired table added to the paired data store.
	 */
	@Override
	public void onRecordAdded(final PairedData pairedData) {
		// Events for other table types are ignored; a null type or argument is swallowed by the
		// catch.
		try {
			if (pairedData.getType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
				if (panel != null) {
					panel.scheduleStorageRefresh();
				}
			} else if (pairedData.getType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
				if (panel != null) {
					panel.scheduleInitialRefresh();
				}
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when a paired table is removed from the paired data
	 * store.
	 * 
	 * @param pairedData The paired table removed from the paired data
	 *        store.
	 */
	@Override
	public void onRecordRemoved(final PairedData pairedData) {
		// Same routing as tableAdded: storage tables refresh the storage list and stage tables
		// refresh the initial choices.
		try {
			if (pairedData.getType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
				if (panel != null) {
					panel.scheduleStorageRefresh();
				}
			} else if (pairedData.getType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
				if (panel != null) {
					panel.scheduleInitialRefresh();
				}
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the name of a paired table is changed in the
	 * paired data store.
	 * 
	 * @param oldID The former identifier of the paired data.
	 * @param newData The new copy of the data.
	 */
	@Override
	public void onRecordChanged(final String oldID, final PairedData newData) {
		// The type is read from the renamed copy because only the new data is passed in.
		try {
			if (newData.getType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
				if (panel != null) {
					panel.scheduleStorageRefresh();
				}
			} else if (newData.getType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
				if (panel != null) {
					panel.scheduleInitialRefresh();
				}
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	protected RoutingPanel panel;
	final RoutingPanel owner;
}
