/*
 * Runnable that sets the given value as the liquid field's initial text, doing nothing once the
 * panel is closed.
 */
package hms.gui.basin;

class SetLiquidValue implements Runnable {

	private final String value;

	final private GridTempIndexPanel panel;

	SetLiquidValue(GridTempIndexPanel panel, final String value) {
		this.panel = panel;
		this.value = value;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		panel.liquidField.setInitialText(value);
	}
}
