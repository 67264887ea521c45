/*
 * Puts a text into the panel's reference-height field as its initial text. It is skipped when the
 * panel is closed, and a NullPointerException from the field access is ignored.
 */
package hms.gui.basin;

class SecondTextUpdater implements Runnable {
    final GagePanel2 panel;
    private final String text;

    SecondTextUpdater(GagePanel2 panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        } else {
            try {
                panel.refHeightField.setInitialText(text);
            } catch (NullPointerException e) {
            }
        }
    }
}
