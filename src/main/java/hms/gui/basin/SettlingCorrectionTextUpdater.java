/*
 * Event-thread task queued by updateSettlingCorrectionText that loads its precomputed text into
 * the phosphorus panel's settling correction field with setInitialText. It skips the write once
 * the panel is closed.
 */
package hms.gui.basin;

class SettlingCorrectionTextUpdater implements Runnable {
    final BasinPhosphorusPanel panel;
    private final String text;

    SettlingCorrectionTextUpdater(BasinPhosphorusPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.panel.closed) {
            return;
        }
        this.panel.settlingCorrectionField.setInitialText(this.text);
    }
}
