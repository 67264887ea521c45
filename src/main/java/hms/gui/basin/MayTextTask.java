package hms.gui.basin;

/**
 * Sets the May field of the bounded recession panel on the event thread.
 */
class MayTextTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String value;

    MayTextTask(BaseflowInitPanel panel, String value) {
        this.basin = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.mayField.setInitialText(this.value);
    }
}
