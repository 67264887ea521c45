package hms.gui.basin;

import hms.model.data.PairedData;
import hms.model.data.PairedDataEventAdapter;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * TableObserver is a PairedDataEventAdapter implementation that refreshes the
 * S-graph list of an SgraphPanel when percent tables are added to, removed
 * from or changed in the paired data store.
 */
class TableObserver extends PairedDataEventAdapter {
	protected SgraphPanel owner;
	final SgraphPanel outer;

	/**
	 * Constructs a new TableObserver object.
	 */
	public TableObserver(SgraphPanel outer, ElementPanel owner, PairedDataStore store) {
		super(store);
		this.outer = outer;
		// This cast requires owner to be an SgraphPanel. Anything else throws ClassCastException.
		this.owner = (SgraphPanel) owner;
	}

	@Override
	public void detach() {
		super.detach();
		// Once owner is null, the callbacks below throw a NullPointerException that they catch and
		// ignore.
		owner = null;
	}

	/**
	 * Refreshes the S-graph list if the added record is a percent table.
	 */
	@Override
	public void onRecordAdded(PairedData record) {
		try {
			// Only percent tables feed the S-graph list, so other paired data types are ignored. A
			// null record or null type is also absorbed by the catch.
			if (record.getPairedDataType().equals(PairedDataType.PERCENT_TABLE)) {
				owner.refreshSgraphList();
			}			
		} catch (NullPointerException npe) {
			;
		}
	}

	/**
	 * Refreshes the S-graph list if the removed record is a percent table.
	 */
	@Override
	public void onRecordRemoved(PairedData record) {
		try {
			if (record.getPairedDataType().equals(PairedDataType.PERCENT_TABLE)) {
				owner.refreshSgraphList();
			}			
		} catch (NullPointerException npe) {
			;
		}
	}
	
	/**
	 * Refreshes the S-graph list if the changed record is a percent table.
	 */
	@Override
	public void onRecordChanged(String oldName, PairedData record) {
		try {
			if (record.getPairedDataType().equals(PairedDataType.PERCENT_TABLE)) {
				owner.refreshSgraphList();
			}			
		} catch (NullPointerException npe) {
			;
		}
	}	
}
