/*
 * Sets EnergyBudgetPanel2's conductivity field initial text, doing nothing once the panel has
 * closed.
 */
package hms.gui.basin;

class SetConductivityText implements Runnable {

	private final String value;

	final private EnergyBudgetPanel2 panel;

	SetConductivityText(EnergyBudgetPanel2 panel, final String value) {
		this.panel = panel;
		this.value = value;
	}

	public void run() {
		if (panel.closed) {
			return;
		}
		panel.conductivityField.setInitialText(value);
	}
}
