package hms.model.project.optimizer;

import hms.model.basin.ComputeAdapter;
import hms.model.basin.ComputeContext;

/**
 * Forwards compute events to an optimizer trial.
 */
class ComputeEventForwarder extends ComputeAdapter {
	private OptimizerTrial optimizer;
	final OptimizerTrial owner;

	public ComputeEventForwarder(
			OptimizerTrial owner,
			ComputeContext run,
			OptimizerTrial optimizer) {
		super(run);
		this.owner = owner;
		this.optimizer = optimizer;
	}

	@Override
	public void detach() {
		super.detach();
		this.optimizer = null;
	}

	/**
	 * Called when the run has finished.
	 */
	@Override
	public void onRunComplete() {
		try {
			this.optimizer.notifyComputeFinished();
		} catch (NullPointerException ignore) {
		}
	}

	@Override
	public void onProgress(
		int computingComponent,
		int totalComponents,
		int componentsComplete
		) {
		// Progress is reported through the trial's ComponentSettings; nothing to forward.
	}
}
