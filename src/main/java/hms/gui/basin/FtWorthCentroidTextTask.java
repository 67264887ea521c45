/*
 * Runnable that sets a SnyderPanel's ftWorthCentroidField to a prepared string as its initial
 * text, and is skipped once the panel is disposed.
 */
package hms.gui.basin;

class FtWorthCentroidTextTask implements Runnable {

    private final String text;

    FtWorthCentroidTextTask(SnyderPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.ftWorthCentroidField.setInitialText(text);
    }

    final SnyderPanel owner;
}
