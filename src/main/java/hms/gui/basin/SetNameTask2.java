/*
 * Event-thread task that sets the loss-rate panel's element-name label, and does nothing once the
 * panel has been released.
 */
package hms.gui.basin;

class SetNameTask2 implements Runnable {
    final LossRatePanel panel;

    private final String newName;

    SetNameTask2(LossRatePanel panel, String newName) {
        this.panel = panel; 
        this.newName = newName;
    }

    @Override
	public void run() {
        if (panel.closed) {
            return;
        }
        panel.nameLabel4.setText(newName);
    }
}
