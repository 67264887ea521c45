/*
 * Event-thread task queued by updateBenthosCorrectionText that loads its precomputed text into the
 * phosphorus panel's benthos correction field through setInitialText. It skips the write once the
 * panel is closed.
 */
package hms.gui.basin;

class BenthosCorrectionTextUpdater implements Runnable {
    final BasinPhosphorusPanel panel;
    private final String text;

    BenthosCorrectionTextUpdater(BasinPhosphorusPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.panel.closed) {
            return;
        }
        this.panel.benthosCorrectionField.setInitialText(this.text);
    }
}
