/*
 * Sets the panel's elevation field initial text unless the panel is closed, ignoring a
 * NullPointerException from the field access.
 */
package hms.gui.basin;

class TextUpdater3 implements Runnable {
    final GagePanel2 panel;
    private final String text;

    TextUpdater3(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        } else {
            try {
                panel.elevationField.setInitialText(text);
            } catch (NullPointerException e) {
            }
        }
    }
}
