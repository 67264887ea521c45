/*
 * Runnable that sets a SnyderPanel's ftWorthSandField to a prepared string as its initial text,
 * and is skipped once the panel is disposed.
 */
package hms.gui.basin;

class FtWorthSandTextTask implements Runnable {

    private final String text;

    FtWorthSandTextTask(SnyderPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.ftWorthSandField.setInitialText(text);
    }

    final SnyderPanel owner;
}
