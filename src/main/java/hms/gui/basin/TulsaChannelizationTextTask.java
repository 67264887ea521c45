/*
 * Runnable that sets a SnyderPanel's tulsaChannelizationField to a prepared string as its initial
 * text, and is skipped once the panel is disposed.
 */
package hms.gui.basin;

class TulsaChannelizationTextTask implements Runnable {

    private final String text;

    TulsaChannelizationTextTask(SnyderPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.tulsaChannelizationField.setInitialText(text);
    }

    final SnyderPanel owner;
}
