/*
 * Watches one analysis point and asks the owning results frame to refresh its table whenever a
 * time series type is added to or removed from that point. After detach the owner is null, and the
 * resulting NullPointerException is caught and ignored.
 */
package hms.gui;

import hms.model.data.TimeSeriesType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.AnalysisPointListener;

class SeriesResultObserver extends AnalysisPointListener {

	private UncertaintyResultsFrame owner;
	final UncertaintyResultsFrame frame;

	public SeriesResultObserver(UncertaintyResultsFrame frame, final AnalysisPoint result,
			UncertaintyResultsFrame owner) {
		super(result);
		this.frame = frame;
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		owner = null;
	}

	@Override
	public void onTypeAdded(TimeSeriesType t) {
		try {
			owner.refreshTable();
		} catch (NullPointerException ex) {
			// Do nothing.
		}
	}

	@Override
	public void onTypeRemoved(TimeSeriesType t) {
		try {
			owner.refreshTable();
		} catch (NullPointerException ex) {
			// Do nothing.
		}
	}
}
