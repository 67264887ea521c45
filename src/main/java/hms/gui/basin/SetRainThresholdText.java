/*
 * Runnable that sets the initial text of an EnergyBudgetPanel2's rainThresholdField, doing nothing
 * once the panel is closed.
 */
package hms.gui.basin;

class SetRainThresholdText implements Runnable {

	private final String value;

	final private EnergyBudgetPanel2 panel;

	SetRainThresholdText(EnergyBudgetPanel2 panel, final String value) {
		this.panel = panel;
		this.value = value;
	}

	public void run() {
		if (panel.closed) {
			return;
		}
		panel.rainThresholdField.setInitialText(value);
	}
}
