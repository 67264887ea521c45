/*
 * When the watched release gage is cleared, the owning adjustment's release series is marked
 * modified; release drops that adjustment before the base class releases the gage.
 */
package hms.model.forecast;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

class ModelDataListener extends AbstractGageListener {
	private ReservoirReleaseAdjustment forecast;
	
	ModelDataListener(ReservoirReleaseAdjustment forecast, TimeSeriesGage gage) {
		super(gage);
		this.forecast = forecast;
	}
	
	@Override
	public void release() {
		this.forecast = null;
		super.release();
	}
	
	@Override
	public void onCleared() {
		forecast.getReleaseSeries().setModified();
	}
}
