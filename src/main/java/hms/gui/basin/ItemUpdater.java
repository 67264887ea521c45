package hms.gui.basin;

/**
 * Updates the item combo text on the panel.
 */
class ItemUpdater implements Runnable {

    final ControlPanel owner;
    private final String text;

    ItemUpdater(ControlPanel parent, String s) {

        owner = parent;
        text = s;

    }

    @Override
    public void run() {

        // Skips the update after the panel is closed.
        if (owner.closed != false) {
            return;
        }

        owner.itemCombo.setSavedItem(text);
    }
}
