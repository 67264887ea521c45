/*
 * Runnable that sets the text as the initial text of the owner's store field on the event thread,
 * unless the owner is closed.
 */
package hms.gui.basin;

/**
 *	Helper class to update fields from isolated thread.
 */
class PanelTextUpdater2 implements Runnable {
    final ClarkTimeAreaPanel owner;
    private final String text;

    PanelTextUpdater2(ClarkTimeAreaPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.storeField.setInitialText(text);
    }
}
