/*
 * Forwards gage-set events to a WeightedGagesPrecip: additions, removals, deletions, changes and
 * updates rebuild its children through refreshChildren, while an edit only calls
 * notifyDataChanged.
 */
package hms.model.met.precip;

import hms.model.data.DataSetListener;
import hms.model.data.GageSet;
import hms.model.data.SortableItem;

class WeightedGagesDataListener extends DataSetListener {
	private WeightedGagesPrecip method;

	public WeightedGagesDataListener(WeightedGagesPrecip parent,
			WeightedGagesPrecip method, GageSet gages) {
		super(gages);
		this.method = method;
	}
	
	@Override
	public void detach() {
		super.detach();
		method = null;
	}

	@Override
	public void onGageRemoved(SortableItem gage) {
		method.refreshChildren();
	}
	
	@Override
	public void onGageAdded(SortableItem gage) {
		method.refreshChildren();
	}

	@Override
	public void onGageEdited(SortableItem gage) {
		method.notifyDataChanged();
	}
	
	@Override
	public void onGageChanged(SortableItem gage) {
		method.refreshChildren();
	}
	
	@Override
	public void onGageUpdated(SortableItem gage) {
		method.refreshChildren();
	}
	
	@Override
	public void onGageDeleted(SortableItem gage) {
		method.refreshChildren();
	}
}
