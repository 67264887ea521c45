/*
 * Runnable queued on the Swing event thread by PlaneParamsPanel to load a refreshed area text into
 * the area field, skipped once the panel is disposed.
 */
package hms.gui.basin;

class SetAreaTextTask implements Runnable {

    final PlaneParamsPanel panel;

    private final String text;

    SetAreaTextTask(PlaneParamsPanel panel,
                                String text) {

        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        panel.areaField.setInitialText(text);
    }
}
