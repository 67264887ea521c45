/*
 * Event-thread task that puts a prepared constant-rate text into the loss-rate panel's field, and
 * skips panels already released.
 */
package hms.gui.basin;

class ConstantFieldTask implements Runnable {
    final LossRatePanel panel;

    private final String fldText;

    ConstantFieldTask(LossRatePanel panel, String fldText) {
        this.panel = panel; 
        this.fldText = fldText;
    }

    @Override
	public void run() {
        if (panel.closed) {
            return;
        }
        panel.constantField.setInitialText(fldText);
    }
}
