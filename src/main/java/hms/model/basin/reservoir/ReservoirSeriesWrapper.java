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
	 * After dispose the owner is null, so any later event would throw.
	 */
	public void dispose() {
		super.dispose();
		
		this.owner = null;
	}
	public void aboutToChange(String name) {
		this.owner.notifyModelChanged();

	}
	public void nameChanged(String name) {
		this.owner.notifyModelChanged();
	}
	public void dataFileChanged(String newName, String newPath) {
		this.owner.notifyModelChanged();

	}
	public void contentsChanged() {
		this.owner.notifyModelChanged();
	}
	public void rowsDeleted(int count) {
		this.owner.notifyModelChanged();

	}
	public void rowsChanged(int count) {
		this.owner.notifyModelChanged();

	}

}
