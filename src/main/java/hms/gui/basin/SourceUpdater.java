/*
 * When run, sets the captured text as the initial text of the panel's dssPathField, unless the
 * panel has been disposed.
 */
package hms.gui.basin;

class SourceUpdater
implements Runnable {
    private final String text;
    final GagePanel2 panel;

    SourceUpdater(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        this.panel.dssPathField.setInitialText(this.text);
    }
}
