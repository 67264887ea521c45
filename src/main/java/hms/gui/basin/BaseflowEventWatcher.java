package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.BoundedRecessionBaseflowListener;

/**
 * Refreshes the month field of the bounded recession panel whose limit changed. After remove late
 * callbacks do nothing.
 */
class BaseflowEventWatcher extends BoundedRecessionBaseflowListener {

	final BaseflowInitPanel owner;
	private BaseflowInitPanel panel;

	BaseflowEventWatcher(BaseflowInitPanel owner, BaseflowInitPanel panel, BoundedRecessionBaseflow baseflow) {
		super(baseflow);
		this.owner = owner;
		this.panel = panel;
	}

	public void remove() {
		detach();
		panel = null;
	}

	/** The month is the zero-based index of the monthly limit. */
	@Override
	public void onMonthValueChanged(int month, ParameterValue entry) {
		try {
			switch (month) {
			case 0: panel.updateJanuaryText(); break;
			case 1: panel.updateFebruaryText(); break;
			case 2: panel.updateMarchText(); break;
			case 3: panel.updateAprilText(); break;
			case 4: panel.updateMayText(); break;
			case 5: panel.updateJuneText(); break;
			case 6: panel.updateJulyText(); break;
			case 7: panel.updateAugustText(); break;
			case 8: panel.updateSeptemberText(); break;
			case 9: panel.updateOctoberText(); break;
			case 10: panel.updateNovemberText(); break;
			case 11: panel.updateDecemberText(); break;
			default: panel.updateAll();
			}
		} catch (NullPointerException e) {
		}
	}
}
