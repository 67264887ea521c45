/*
 * Listens to a time-series gage and turns each source, unit, name, clear, count and index callback
 * into notifyModelChanged on the owning reservoir routing.
 */
package hms.model.basin.reservoir;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * 
 * Reservoir series wrapper class.
 */
class ReservoirSeriesWrapper extends AbstractGageListener {

	private ReservoirRouting owner;

	/**
	 * Constructor.
	 * @param owner Reservoir
	 * @param gage TimeSeriesGage
	 */
	public ReservoirSeriesWrapper(ReservoirRouting owner, TimeSeriesGage gage) {
		super(gage);

		this.owner = owner;
		
	}
	/**
	 * The owner is null after release, so the callbacks rely on release coming last.
	 */
	public void release() {
		super.release();
		
		this.owner = null;
	}
	public void onSource(String name) {
		this.owner.notifyModelChanged();

	}
	public void onUnits(String name) {
		this.owner.notifyModelChanged();
	}
	public void onSourceAndName(String newName, String newPath) {
		this.owner.notifyModelChanged();

	}
	public void onCleared() {
		this.owner.notifyModelChanged();
	}
	public void onCount(int count) {
		this.owner.notifyModelChanged();

	}
	public void onIndex(int count) {
		this.owner.notifyModelChanged();

	}

}
