/*
 * Watches a time-series gage and, on any change to its source, units, name, count or index, or
 * when it is cleared, has the loss rate refresh its basin element.
 */
package hms.model.basin.lossrate;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

public class LossRateDataListener extends AbstractGageListener {
  
  /**
   * Kept for the listener's whole life; release clears only lossRate.
   */
  final LossRateBase owner;
  
	private LossRateBase lossRate;
	
	/**
	 * owner and sc may differ; every event refreshes the basin of sc, not of owner.
	 */
	public LossRateDataListener(LossRateBase owner, LossRateBase sc, TimeSeriesGage gage ) {
		super( gage );
		this.owner = owner;
		lossRate = sc;
	}
	
  @Override
  public void release() {
    // After this, events must not reach the listener, as lossRate is then null.
    super.release();
    lossRate = null;
  }
	
	@Override
	public void onSource( String oldSource ) {
		lossRate.refreshBasin();
	}
	
	@Override
	public void onUnits( String oldUnits ) {
		lossRate.refreshBasin();
	}
	
	@Override
	public void onSourceAndName( String oldSource, String oldName ) {
		lossRate.refreshBasin();
	}
	
	@Override
	public void onCleared() {
		lossRate.refreshBasin();	
  }
	
	@Override
	public void onCount( int oldCount ) {
		lossRate.refreshBasin();
	}
	
	@Override
	public void onIndex( int oldIndex ) {
		lossRate.refreshBasin();
	}
}
