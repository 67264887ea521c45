/*
 * Runnable that sets a SnyderPanel's ftWorthLengthField to a prepared string as its initial text,
 * and is skipped once the panel is disposed.
 */
package hms.gui.basin;

class FtWorthLengthTextTask implements Runnable {

    private final String text;

    FtWorthLengthTextTask(SnyderPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.ftWorthLengthField.setInitialText(text);
    }

    final SnyderPanel owner;
}
