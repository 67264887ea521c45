/*
 * Event-thread task that gives the loss-rate panel's initial-loss field its prepared text, and
 * does nothing once the panel is released.
 */
package hms.gui.basin;

class InitialFieldTask implements Runnable {
    final LossRatePanel panel;

    private final String fldText;

    InitialFieldTask(LossRatePanel panel, String fldText) {
        this.panel = panel; 
        this.fldText = fldText;
    }

    @Override
	public void run() {
        if (panel.closed) {
            return;
        }
        panel.initialField.setInitialText(fldText);
    }
}
