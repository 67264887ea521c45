/*
 * Sets EnergyBudgetPanel2's capillary field initial text, doing nothing once the panel is closed.
 */
package hms.gui.basin;

class SetCapillaryText implements Runnable {

	private final String value;

	final private EnergyBudgetPanel2 panel;

	SetCapillaryText(EnergyBudgetPanel2 panel, final String value) {
		this.panel = panel;
		this.value = value;
	}

	public void run() {
		if (panel.closed) {
			return;
		}
		panel.capillaryField.setInitialText(value);
	}
}
