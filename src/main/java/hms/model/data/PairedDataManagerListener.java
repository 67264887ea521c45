package hms.model.data;

import hms.model.ModelObserver;

/**
 * Observes a paired data manager and passes its notices on as pairedDataAdded, pairedDataRemoved
 * and pairedDataRenamed.
 */
public class PairedDataManagerListener extends ModelObserver implements PairedDataObserver {
	public PairedDataManagerListener(PairedDataStore store) {
		super(store);
	}

	/** Stops observing the manager. */
	public void dispose() {
		detach();
	}

	public void pairedDataAdded(PairedData element) {
	}

	public void pairedDataRemoved(PairedData element) {
	}

	public void pairedDataRenamed(String oldName, PairedData element) {
	}

	@Override
	public void onRecordAdded(PairedData record) {
		pairedDataAdded(record);
	}

	@Override
	public void onRecordRemoved(PairedData record) {
		pairedDataRemoved(record);
	}

	@Override
	public void onRecordChanged(String oldName, PairedData record) {
		pairedDataRenamed(oldName, record);
	}
}
