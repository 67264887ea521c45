/*
 * Runnable that puts its message into the editor's lightSaturationField as initial text, unless
 * the editor is already closed.
 */
package hms.gui.basin;

class DeferredMessage implements Runnable {
    final BasinAlgaeEditor owner;

    DeferredMessage(BasinAlgaeEditor basinalgaeeditor, String s) {
        owner = basinalgaeeditor;
        message = s;
    }

    @Override
    public void run() {
        if (owner.closed) return;
        owner.lightSaturationField.setInitialText(message);
    }

    private final String message;
}
