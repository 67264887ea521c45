package hms.gui.basin;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationProjectAdapter;

/**
 * Refreshes the uncertainty parameter panel when the analysis changes its basin model, since the
 * element and variable choices come from that model. After detach the panel is null and late
 * events are ignored.
 */
class ParameterEventHandler extends SimulationProjectAdapter {
	private UncertaintyParmPanel panel;
	final UncertaintyParmPanel owner;

	public ParameterEventHandler(UncertaintyParmPanel owner, MonteCarloAnalysis analysis, UncertaintyParmPanel panel) {
		super(analysis);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	/** The analysis reports its new basin model name here. */
	@Override
	public void basinModelChanged(String basinModelName) {
		try {
			panel.refresh();
		} catch (NullPointerException npe) {
		}
	}
}
