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
	public void close() {
		super.close();
		// The reservoir reference is dropped on close; any callback after close would fail on a
		// null reservoir.
		this.reservoir = null;
	}
	
	@Override
	public void onGageChanged(String gage) {
		reservoir.setModified();
	}
	
	@Override
	public void onGageRemoved(String gage) {
		reservoir.setModified();
	}
	
	@Override
	public void onGageRenamed(String oldName, String newName) {
		reservoir.setModified();
	}
	
	@Override
	public void onDataCleared() {
		reservoir.setModified();
	}
	@Override
	public void onValueChanged(int index) {
		reservoir.setModified();
	}
	
	@Override
	public void onValueRemoved(int index) {
		reservoir.setModified();
	}

}
