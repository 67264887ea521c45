package hms.model.basin.waterquality;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * The class detects changes in data that would affect the model computations.
 * 
 */
public class BasinChangeWatcher extends AbstractGageListener {
	/**
	 * The water quality base that requires the data.
	 */
	private WaterQualityBase base;
	
	/**
	 * Constructor that accepts the water quality base to notify
	 * and the data to watch.
	 * 
	 * @param holder The water quality base
	 * @param data The watched data
	 */
	public BasinChangeWatcher(WaterQualityBase holder, TimeSeriesGage data){
		// Every kind of change to the watched gage is handled the same way: the basin's listeners
		// are reset.
		super(data);
		base = holder;
	}
	/**
	 * Disposes the object instance and its data references.
	 */
	@Override
	public void release(){
		super.release();
		// After dispose the base is null, so a later callback would throw.
		base = null;
	}
	/**
	 * Called when the data referenced by a name is modified
	 *
	 * @param name The name of the data
	 */
	@Override
	public void onSource(String name){
		// This depends on the base and its basin still being set.
		base.getBasin().resetListeners();
	}
	/**
	 * Called when the data referenced by a name is removed
	 *
	 * @param name The name of the data
	 */
	@Override
	public void onUnits(String name){
		base.getBasin().resetListeners();
	}
	/**
	 * Called when the data referenced by a name is renamed
	 *
	 * @param iPart The old name of the data
	 * @param fPart The new name of the data
	 */
	@Override
	public void onSourceAndName(String iPart, String fPart){
		base.getBasin().resetListeners();
	}
	/**
	 * Called when the data referenced by the associated data is modified
	 */
	@Override
	public void onCleared(){
		base.getBasin().resetListeners();
	}
	/**
	 * Called when a row of the data is modified
	 *
	 * @param row the row index of the data
	 */
	@Override
	public void onCount(int row){
		base.getBasin().resetListeners();
	}
	/**
	 * Called when a row of the data is removed
	 *
	 * @param row the row index of the data
	 */
	@Override
	public void onIndex(int row){
		base.getBasin().resetListeners();
	}
}
