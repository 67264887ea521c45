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
	public void onOpened() {
        // Watchers exist only while the basin run is in progress; onClosing removes them.
        this.optimizer.createWatchers();
	}

	@Override
	public void onClosing() {
        this.optimizer.clearWatchers();
	}
}
