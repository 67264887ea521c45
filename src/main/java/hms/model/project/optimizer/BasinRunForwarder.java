package hms.model.project.optimizer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Forwards basin run events to an optimizer trial.
 */
class BasinRunForwarder extends BasinWatcher {
	private OptimizerTrial optimizer;

	BasinRunForwarder(
			Basin2 basin,
			OptimizerTrial optimizer) {
		super(basin);
		this.optimizer = optimizer;
	}

	@Override
	public void detach() {
		this.optimizer = null;
        super.detach();
	}

	@Override
	public void onStart() {
        // Watchers exist only while the basin run is in progress; onEnd removes them.
        this.optimizer.createWatchers();
	}

	@Override
	public void onEnd() {
        this.optimizer.clearWatchers();
	}
}
