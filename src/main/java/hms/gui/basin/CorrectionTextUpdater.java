/*
 * Event-thread task queued by updateCorrectionText that loads its precomputed text into the
 * phosphorus panel's beta4 correction field with setInitialText. It skips the write once the panel
 * is closed.
 */
package hms.gui.basin;

class CorrectionTextUpdater implements Runnable {
    final BasinPhosphorusPanel panel;
    private final String text;

    CorrectionTextUpdater(BasinPhosphorusPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.panel.closed) {
            return;
        }
        this.panel.correctionField.setInitialText(this.text);
    }
}
