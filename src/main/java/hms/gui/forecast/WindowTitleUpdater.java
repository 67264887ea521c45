/*
 * Runnable that sets a fixed title on the owner frame when run, so the change can be queued onto
 * the event thread.
 */
package hms.gui.forecast;

class WindowTitleUpdater
implements Runnable {
    final ForecastParamFrame owner;
    private final String title;

    WindowTitleUpdater(ForecastParamFrame forecastParamFrame, String title) {
        this.owner = forecastParamFrame;
        this.title = title;
    }

    @Override
    public void run() {
        this.owner.setTitle(this.title);
    }
}
