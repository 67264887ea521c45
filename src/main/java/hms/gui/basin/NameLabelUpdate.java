/*
 * When run, puts the given name into a BasePanel's basin name label, and skips the update once the
 * panel is closed.
 */
package hms.gui.basin;

/**
 * Runnable for updating a basin name.
 */
class NameLabelUpdate implements Runnable {

	final BasePanel panel;
	private final String name;

	NameLabelUpdate(final BasePanel panel, final String name) {
		this.panel = panel;
		this.name = name;
	}

	@Override
	public void run() {
		if (panel.closed)
			return;

		panel.basinNameValue.setText(name);
	}
}
