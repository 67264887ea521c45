package hms.gui.basin;

/**
 * Sets the July field of the bounded recession panel on the event thread.
 */
class JulyTextTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String value;

    JulyTextTask(BaseflowInitPanel panel, String value) {
        this.basin = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.julyField.setInitialText(this.value);
    }
}
