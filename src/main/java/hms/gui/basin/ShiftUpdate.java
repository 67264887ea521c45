/*
 * When run, sets the given value on the GridTempIndexPanel's shift spinner, unless the panel is
 * closed.
 */
package hms.gui.basin;

/**
 * Runnable for updating the value of the panel's shift spinner.
 */
class ShiftUpdate implements Runnable {

    final GridTempIndexPanel panel;
    private final Integer value;

    ShiftUpdate(final GridTempIndexPanel panel, final Integer v) {
	this.panel = panel;
	this.value = v;
    }

    @Override
    public void run() {
	if (panel.closed)
	    return;
	// A null value, or one the spinner refuses, ends the update at the failing call, and the
	// exception is dropped.
	try {
	    panel.shiftSpinner.setValue(value);
	    panel.shiftSpinner.setValue(value.intValue());
	} catch (NullPointerException |IllegalArgumentException e) {
	    ;
	}
    }
}
