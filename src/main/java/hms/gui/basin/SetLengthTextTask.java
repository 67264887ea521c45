/*
 * Runnable queued on the Swing event thread by PlaneParamsPanel to load a refreshed length text
 * into the length field, skipped once the panel is disposed.
 */
package hms.gui.basin;

class SetLengthTextTask implements Runnable {

    final PlaneParamsPanel panel;

    private final String text;

    SetLengthTextTask(PlaneParamsPanel panel,
                                String text) {

        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        panel.lengthField.setInitialText(text);
    }
}
