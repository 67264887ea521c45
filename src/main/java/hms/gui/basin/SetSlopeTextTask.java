/*
 * Runnable queued on the Swing event thread by PlaneParamsPanel to load a refreshed slope text
 * into the slope field, skipped once the panel is disposed.
 */
package hms.gui.basin;

class SetSlopeTextTask implements Runnable {

    final PlaneParamsPanel panel;

    private final String text;

    SetSlopeTextTask(PlaneParamsPanel panel,
                                String text) {

        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        panel.slopeField.setInitialText(text);
    }
}
