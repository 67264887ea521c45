/*
 * Event-thread task queued by updateBenthosText that loads its precomputed text into the
 * phosphorus panel's benthos field with setInitialText. It skips the write once the panel is
 * closed.
 */
package hms.gui.basin;

class BenthosTextUpdater implements Runnable {
    final BasinPhosphorusPanel panel;
    private final String text;

    BenthosTextUpdater(BasinPhosphorusPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.panel.closed) {
            return;
        }
        this.panel.benthosField.setInitialText(this.text);
    }
}
