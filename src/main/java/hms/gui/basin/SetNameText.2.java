package hms.gui.basin;

/**
 * Sets the name label when run, unless the panel is closed.
 */
class SetNameText implements Runnable {

	private final String name;

	final private EnergyBudgetPanel2 panel;

	SetNameText(EnergyBudgetPanel2 panel, final String name) {
		this.panel = panel;
		this.name = name;
	}

	public void run() {
		if (panel.closed) {
			return;
		}
		panel.nameLabel.setText(name);
	}
}
