package hms.gui.basin;

/**
 * Sets the display text of the combo on the event dispatch thread.
 */
class ComboTextUpdater implements Runnable {

    final QualityPanel owner;
    private final String text;

    ComboTextUpdater(QualityPanel parent, String s) {

        owner = parent;
        text = s;

    }

    @Override
    public void run() {

        // Does nothing once the panel has closed, since the combo may already be released.
        if (owner.closed != false) {
            return;
        }

        owner.dissolvedOxyField.setInitialText(text);
    }
}
