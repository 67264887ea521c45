/*
 * Passes every gage event (source, units, name, clear, count, index) to the sediment method's
 * onRouteChanged, which marks the owning reservoir element changed.
 */
package hms.model.basin.reservoir;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

public class SedimentSeriesListener extends AbstractGageListener {
    private ReservoirSediment sediment;

    public SedimentSeriesListener(ReservoirSediment sediment, TimeSeriesGage gage) {
        super(gage);
        this.sediment = sediment;
    }

    public void release() {
        super.release();
        // release must be the last call, since the handlers below use sediment without checking
        // for null.
        sediment = null;
    }

// gage listener methods

  	public void onSource(String argSource) {
  		sediment.onRouteChanged();
  	}

  	public void onUnits(String argUnits) {
  		sediment.onRouteChanged();
  	}

  	public void onSourceAndName(String argSource, String argName) {
  		sediment.onRouteChanged();
  	}

  	public void onCleared() {
  		sediment.onRouteChanged();
  	}

  	public void onCount(int argID) {
  		sediment.onRouteChanged();
  	}

  	public void onIndex(int argIndex) {
  		sediment.onRouteChanged();
  	}
}
