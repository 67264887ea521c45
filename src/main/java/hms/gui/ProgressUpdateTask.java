package hms.gui;

/**
 * Pushes one progress value into a ForecastFrame's progress bar; the bar only moves forward.
 */
class ProgressUpdateTask implements Runnable {

    final ForecastFrame frame;
    private final int value;

    ProgressUpdateTask(ForecastFrame frame, int value) {
        this.frame = frame;
        this.value = value;
    }

    @Override
    public void run() {
        if (value > frame.progressBar.getValue()) {
            frame.progressBar.setValue(value);
        }
    }
}
