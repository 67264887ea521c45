package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * Refreshes the unit hydrograph list of the panel when unit hydrograph tables are added, removed
 * or renamed. After detach late callbacks do nothing.
 */
class PairedDataUhgListener extends DataEventAdapter {

	final UnitHydrographPanel owner;
	private UnitHydrographPanel target;

	PairedDataUhgListener(UnitHydrographPanel owner, UnitHydrographPanel target, PairedDataStore store) {
		super(store);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		this.target = null;
	}

	@Override
	public void onRecordAdded(PairedData data) {
		refresh(data);
	}

	@Override
	public void onRecordRemoved(PairedData data) {
		refresh(data);
	}

	@Override
	public void onRecordChanged(String objName, PairedData data) {
		refresh(data);
	}

	private void refresh(PairedData data) {
		try {
			if (data.getPairedDataType().equals(PairedDataType.UHG_TABLE)) {
				target.refreshUhgList();
			}
		} catch (NullPointerException e) {
		}
	}
}
