/*
 * When run, sets the captured text as the initial text of the panel's dssFileField and then calls
 * updateOpenDssButton, unless the panel has been disposed.
 */
package hms.gui.basin;

class ValueUpdater
implements Runnable {
    private final String text;
    final GagePanel2 panel;

    ValueUpdater(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        this.panel.dssFileField.setInitialText(this.text);
        this.panel.updateOpenDssButton();
    }
}
