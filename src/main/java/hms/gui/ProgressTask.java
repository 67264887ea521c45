package hms.gui;

import hms.ErrorObserver;

/**
 * Marks the forecast progress dialog failed when the compute reports an error.
 */
class ProgressTask extends ErrorObserver {
    final ForecastFrame window;
    private ForecastFrame dialog;

    ProgressTask(ForecastFrame window, ForecastFrame dialog) {
        this.window = window;
        this.dialog = dialog;
    }

    @Override
    public void releaseReferences() {
        super.releaseReferences();
        this.dialog = null;
    }

    @Override
    public void observeError(String text) {
        try {
            this.dialog.failLater();
        } catch (NullPointerException e) {
        }
    }
}
