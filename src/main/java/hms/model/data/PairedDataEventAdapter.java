package hms.model.data;

import hms.model.ModelObserver;

/**
 * Observes a paired data store; subclasses override the table notices they use.
 */
public class PairedDataEventAdapter extends ModelObserver implements PairedDataObserver {
	public PairedDataEventAdapter(PairedDataStore store) {
		super(store);
	}

	@Override
	public void onRecordAdded(PairedData record) {
	}

	@Override
	public void onRecordRemoved(PairedData record) {
	}

	@Override
	public void onRecordChanged(String oldName, PairedData record) {
	}
}
