/*
 * Event-thread task that gives the loss-rate panel's impervious field its prepared text, and does
 * nothing once the panel is released.
 */
package hms.gui.basin;

class ImperviousFieldTask implements Runnable {
    final LossRatePanel panel;

    private final String fldText;

    ImperviousFieldTask(LossRatePanel panel, String fldText) {
        this.panel = panel; 
        this.fldText = fldText;
    }

    @Override
	public void run() {
        if (panel.closed) {
            return;
        }
        panel.imperviousField.setInitialText(fldText);
    }
}
