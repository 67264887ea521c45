package hms.gui.basin;

/**
 * Updates the nameLabel text on the event dispatch thread.
 */
class NameTextUpdater implements Runnable {

    final AbstractElementPanel owner;
    private final String text;

    NameTextUpdater(AbstractElementPanel parent, String s) {

        owner = parent;
        text = s;

    }

    @Override
    public void run() {

        // Skips the update when the panel closed before this queued task ran.
        if (owner.closed != false) {
            return;
        }

        owner.nameLabel.setText(text);
    }
}
