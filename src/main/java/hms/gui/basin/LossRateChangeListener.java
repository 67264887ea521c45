/*
 * Forwards changes in an initial constant loss state to a LossRatePanel. An initial loss change
 * refreshes the initial field, a constant rate change refreshes the constant field, and a generic
 * value change refreshes the impervious field.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.InitialConstantListener;
import hms.model.basin.lossrate.InitialConstantState;

class LossRateChangeListener extends InitialConstantListener {

	private LossRatePanel target;

	public LossRateChangeListener(LossRatePanel parent, LossRatePanel p, InitialConstantState m) {
		super(m);
		this.target = p;
	}

	@Override
	public void detach() {
		super.detach();
		// With target null, any later callback throws a NullPointerException that its catch
		// swallows, so the callback does nothing.
		this.target = null;
	}

	@Override
	public void initialLossChanged(ParameterValue w1) {
		try {
			this.target.updateInitialField();
		} catch (NullPointerException npe) {
			// target already released during teardown
		}
	}

	@Override
	public void constantLossRateChanged(ParameterValue w1) {
		try {
			this.target.updateConstantField();
		} catch (NullPointerException npe) {
			// target already released during teardown
		}
	}

	@Override
	public void onValueChanged(ParameterValue w1) {
		try {
			this.target.updateImperviousField();
		} catch (NullPointerException npe) {
			// target already released during teardown
		}
	}
}
