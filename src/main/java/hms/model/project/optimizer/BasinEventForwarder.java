package hms.model.project.optimizer;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * Extends a BasinListener to forward basin events to an optimizer trial.
 */
class BasinEventForwarder extends BasinListener {
	private OptimizerTrial optimizer;
	final OptimizerTrial owner;

	/**
	 * The owner is kept as a final field for identity, while optimizer is the trial that receives
	 * the events and is cleared on detach.
	 */
	public BasinEventForwarder(
		OptimizerTrial owner,
		BasinModel basin,
		OptimizerTrial optimizer) {
		super(basin);
		this.owner = owner;
		this.optimizer = optimizer;
	}

	@Override
	public void detach() {
		super.detach();
		this.optimizer = null;
	}

	@Override
	public void onParameterChanged(BasinComponent component) {
		// Refreshes only the named component, not the whole trial.
		this.optimizer.refresh(component.getName());
	}

	/**
	 * Called when a parameter setting changes within a component in the basin.
	 *
	 * @param component The component that changed.
	 * @param parameter The parameter that changed.
	 */
	@Override
	public void onPairChanged(String component, String parameter) {
		this.optimizer.setParameterLocation(component, parameter);
	}
}
