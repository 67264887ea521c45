package hms.gui.basin;

import hms.model.data.DataSetListener;
import hms.model.data.GageSet;
import hms.model.data.SortableItem;

/**
 * Resyncs the inverse distance gage table when the gage set of the precipitation method changes.
 * After dispose late callbacks do nothing.
 */
class GageSetListener extends DataSetListener {

	final PrecipGageTablePanel owner;
	private PrecipGageTablePanel panel;

	GageSetListener(PrecipGageTablePanel owner, PrecipGageTablePanel panel, GageSet gageSet) {
		super(gageSet);
		this.owner = owner;
		this.panel = panel;
	}

	public void dispose() {
		detach();
		panel = null;
	}

	@Override
	public void onGageAdded(SortableItem gage) {
		resync();
	}

	@Override
	public void onGageRemoved(SortableItem gage) {
		resync();
	}

	@Override
	public void onGageEdited(SortableItem gage) {
		resync();
	}

	private void resync() {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
			if (panel != null) {
				throw e;
			}
		}
	}
}
