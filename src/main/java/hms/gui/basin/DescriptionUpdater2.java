/*
 * Runnable that writes its text into the panel's descriptionField as initial text, and skips the
 * write once the panel is closed.
 */
package hms.gui.basin;

class DescriptionUpdater2 implements Runnable {
    final MetPanel2 owner;

    DescriptionUpdater2(MetPanel2 metpanel, String s) {
        owner = metpanel;
        text = s;
    }

    @Override
    public void run() {
        if (owner.closed) return;
        owner.descriptionField.setInitialText(text);
    }

    private final String text;
}
