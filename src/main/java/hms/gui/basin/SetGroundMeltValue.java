/*
 * Runnable that sets the given value as the ground melt field's initial text, unless the panel is
 * already closed.
 */
package hms.gui.basin;

class SetGroundMeltValue implements Runnable {

	private final String value;

	final private GridTempIndexPanel panel;

	SetGroundMeltValue(GridTempIndexPanel panel, final String value) {
		this.panel = panel;
		this.value = value;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		panel.groundMeltField.setInitialText(value);
	}
}
