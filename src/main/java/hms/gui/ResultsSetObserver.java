/*
 * Relays analysis-level changes from a MonteCarloAnalysis to the owning results frame. A new point
 * gets its own series observer through addResult, a removed point has its observer dropped, and an
 * impending removal refreshes the table. After detach the owner is null, so any later notification
 * raises a NullPointerException that each handler catches and ignores.
 */
package hms.gui;

import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationProjectAdapter;

class ResultsSetObserver extends SimulationProjectAdapter {

	private UncertaintyResultsFrame owner;
	final UncertaintyResultsFrame frame;

	public ResultsSetObserver(UncertaintyResultsFrame frame, MonteCarloAnalysis model, UncertaintyResultsFrame owner) {
		super(model);
		this.frame = frame;
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		owner = null;
	}

	@Override
	public void pointAdded(AnalysisPoint h) {
		try {
			owner.addResult(h);
		} catch (NullPointerException ex) {
			// Do nothing.
		}
	}

	@Override
	public void pointRemoved(AnalysisPoint h) {
		try {
			owner.removeResult(h);
		} catch (NullPointerException ex) {
			// Do nothing.
		}
	}

	@Override
	public void pointRemoving(AnalysisPoint h) {
		try {
			owner.refreshTable();
		} catch (NullPointerException ex) {
			// Do nothing.
		}
	}
}
