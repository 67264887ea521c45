package hms.gui.basin;

/**
 * Sets the June field of the bounded recession panel on the event thread.
 */
class JuneTextTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String value;

    JuneTextTask(BaseflowInitPanel panel, String value) {
        this.basin = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.juneField.setInitialText(this.value);
    }
}
