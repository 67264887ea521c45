package hms.model.met.radiation;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

class TimeSeriesListener extends AbstractGageListener {
	
	private ThreeLayerCloudRadiation2 target;
	
	public TimeSeriesListener(ThreeLayerCloudRadiation2 parent, 
			ThreeLayerCloudRadiation2 target, TimeSeriesGage gage) {
		// The parent argument is not stored; only the target receives refreshes.
		super(gage);
		this.target = target;
	}
	
	@Override
	public void release() {
		super.release();
		target = null;
	}
	
    /**
     * Called when the gage record has been modified.
     */
	@Override
	public void onSource(String name) {
		// Every gage event, whether change, removal, rename, reset or index change, refreshes the
		// target in the same way.
		target.notifyModified();
	}
	
	/**
	 * Called when the gage record has been removed.
	 */
	@Override
	public void onUnits(String name) {
		target.notifyModified();
	}
    
	/**
	 * Called when the gage renamed itself to the specified name.
	 */
	@Override
	public void onSourceAndName(String oldName, String newName) {
		target.notifyModified();
	}
	
	/**
	 * Called when values in the gage have been 
	 * discarded.
	 */
	@Override
	public void onCleared() {
		target.notifyModified();
	}
	
	/**
	 * Called when an index changes.
	 */
	@Override
	public void onIndex(int index) {
		target.notifyModified();
	}
	
	/**
	 * Called before an index is removed.
	 */
	@Override
	public void onCount(int index) {
		target.notifyModified();
	}

	/** The same as onIndex. */
	public void onIndexChanged(int p0) {
		onIndex(p0);
	}
}
