/*
 * When run, writes the captured text into the panel's name field, unless the panel has been
 * disposed.
 */
package hms.gui.basin;

class LabelUpdater
implements Runnable {
    private final String text;
    final GagePanel2 panel;

    LabelUpdater(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        this.panel.nameField.setText(this.text);
    }
}
