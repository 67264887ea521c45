/*
 * Marks the owning controlled-outflow reservoir as modified whenever its tailwater stage gage
 * reports a change to source, units, name, contents, count or index. Every callback dereferences
 * the reservoir, so none should arrive after release.
 */
package hms.model.basin.reservoir;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/** internal listener designed to detect changes to gage record data. */

class TailwaterStageGage extends AbstractGageListener {
	private ControlledOutflowRoute reservoir;
	
	
	
	public TailwaterStageGage(ControlledOutflowRoute reservoir, TimeSeriesGage gage) {
		super(gage);
		this.reservoir = reservoir;
	}
	
	
	@Override
	public void release() {
		super.release();
		// Cleared after the parent listener releases the gage.
		this.reservoir = null;
	}
	
	@Override
	public void onSource(String gage) {
		reservoir.setModified(true);
	}
	
	@Override
	public void onUnits(String gage) {
		reservoir.setModified(true);
	}
	
	@Override
	public void onSourceAndName(String oldName, String newName) {
		reservoir.setModified(true);
	}
	
	@Override
	public void onCleared() {
		reservoir.setModified(true);
	}
	@Override
	public void onCount(int index) {
		reservoir.setModified(true);
	}
	
	@Override
	public void onIndex(int index) {
		reservoir.setModified(true);
	}

}
