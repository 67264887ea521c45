package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * Behavior observer for LossRateBase.
 * All callbacks are no-ops unless overridden.
 */

public class LossRateObserver {

	protected LossRateBase owner;

	/**
	 * Registers itself with the owner at construction, so a null owner throws here.
	 */
	public LossRateObserver(LossRateBase owner) {
		this.owner = owner;
		this.owner.addObserver(this);
	}

	/**
	 * Once detached the owner is null. A second call hits the caught NullPointerException, so
	 * repeated calls do nothing.
	 */
	public void detach() {
		try {
			owner.removeObserver(this);
			owner = null;
		} catch (NullPointerException e) {
			// already disconnected
		}
	}

	public void onValueChanged(ParameterValue value) {

	}

	public void setEnabled(boolean useNewOutputs) {

	}

	public void onStart() {

	}

}
