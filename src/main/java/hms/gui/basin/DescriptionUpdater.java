/*
 * When run, puts the description captured at construction into the panel's description field as
 * its initial text, unless the panel has been disposed.
 */
package hms.gui.basin;

class DescriptionUpdater
implements Runnable {
    private final String text;
    final GagePanel2 panel;

    DescriptionUpdater(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        this.panel.descriptionField.setInitialText(this.text);
    }
}
