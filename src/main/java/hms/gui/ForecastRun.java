package hms.gui;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

/**
 * Passes the progress of a forecast compute to its progress dialog.
 */
class ForecastRun extends ProgressListener {

    protected ForecastFrame dialog;

    ForecastRun(ComponentSettings settings, ForecastFrame dialog) {
        super(settings);
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();
        dialog = null;
    }

    /**
     * Asks the running compute to stop.
     */
    public void cancel() {
        requestUpdate();
    }

    @Override
    public void onFirstStageProgress(int progress) {
        try {
            dialog.setProgress(progress);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onFirstStageActive(boolean success) {
        // The compute reports its end through this flag: true when it succeeded.
        try {
            if (success) {
                dialog.finishLater();
            } else {
                dialog.failLater();
            }
        } catch (NullPointerException e) {
        }
    }
}
