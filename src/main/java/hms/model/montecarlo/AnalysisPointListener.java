/*
 * Base listener for an analysis point: it registers itself with the point when constructed and
 * unregisters on detach. Its type callbacks are empty, and getName throws NullPointerException
 * once detached.
 */
package hms.model.montecarlo;

import hms.model.data.TimeSeriesType;

public class AnalysisPointListener {
	private AnalysisPoint analysisPoint;
	public AnalysisPointListener(AnalysisPoint analysisPoint) {
		this.analysisPoint = analysisPoint;
		if (this.analysisPoint != null)
			this.analysisPoint.addListener(this);
	}

	public void detach() {
		if (analysisPoint != null) {
			analysisPoint.removeListener(this);
			this.analysisPoint = null;
		}
	}
	public String getName() {
		return analysisPoint.getName();
	}
	public void onTypeAdded(TimeSeriesType type) {}
	public void onTypeRemoved(TimeSeriesType type) {}

}
