/*
 * Event-thread task that writes a basin name into the sediment panel's name label. It does nothing
 * once the panel is closed.
 */
package hms.gui.basin;

class SedimentTextUpdater implements Runnable {
    final SedimentBasinPanel panel;
    private final String text;

    SedimentTextUpdater(SedimentBasinPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.panel.closed) {
            return;
        }
        this.panel.basinNameLabel.setText(this.text);
    }
}
