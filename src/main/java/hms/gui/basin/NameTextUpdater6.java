/*
 * Event-thread task queued by setNameText that writes the basin name into the phosphorus panel's
 * name label. It does nothing once the panel is closed.
 */
package hms.gui.basin;

class NameTextUpdater6 implements Runnable {
    final BasinPhosphorusPanel panel;
    private final String text;

    NameTextUpdater6(BasinPhosphorusPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.panel.closed) {
            return;
        }
        this.panel.nameLabel.setText(this.text);
    }
}
