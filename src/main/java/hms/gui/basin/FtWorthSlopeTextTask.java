/*
 * Runnable that sets a SnyderPanel's ftWorthSlopeField to a prepared string as its initial text,
 * and is skipped once the panel is disposed.
 */
package hms.gui.basin;

class FtWorthSlopeTextTask implements Runnable {

    private final String text;

    FtWorthSlopeTextTask(SnyderPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.ftWorthSlopeField.setInitialText(text);
    }

    final SnyderPanel owner;
}
