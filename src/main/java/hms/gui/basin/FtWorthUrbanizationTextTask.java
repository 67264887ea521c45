/*
 * Runnable that sets a SnyderPanel's ftWorthUrbanizationField to a prepared string as its initial
 * text, and is skipped once the panel is disposed.
 */
package hms.gui.basin;

class FtWorthUrbanizationTextTask implements Runnable {

    private final String text;

    FtWorthUrbanizationTextTask(SnyderPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.ftWorthUrbanizationField.setInitialText(text);
    }

    final SnyderPanel owner;
}
