/*
 * Runnable that sets the initial text of an EnergyBudgetPanel2's newAlbedoField unless that panel
 * is closed.
 */
package hms.gui.basin;

class SetNewAlbedoText implements Runnable {

	private final String value;

	final private EnergyBudgetPanel2 panel;

	SetNewAlbedoText(EnergyBudgetPanel2 panel, final String value) {
		this.panel = panel;
		this.value = value;
	}

	public void run() {
		if (panel.closed) {
			return;
		}
		panel.newAlbedoField.setInitialText(value);
	}
}
