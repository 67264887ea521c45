package hms.gui.basin;

/**
 * Sets the April field of the bounded recession panel on the event thread.
 */
class AprilTextTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String value;

    AprilTextTask(BaseflowInitPanel panel, String value) {
        this.basin = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.aprilField.setInitialText(this.value);
    }
}
