package hms.gui;

/**
 * Pushes one progress value into a RunFrame's progress bar.
 */
class ProgressUpdater
implements Runnable {
    final RunFrame dialog;
    private final int value;

    ProgressUpdater(RunFrame dialog2, int value) {
        this.dialog = dialog2;
        this.value = value;
    }

    @Override
    public void run() {
        // Once cancelled or failed, late updates are dropped so the bar stays where the run ended.
        if (this.dialog.cancelled || this.dialog.failed) {
            return;
        }
        this.dialog.progressBar.setValue(this.value);
    }
}
