/*
 * Event-thread task that loads a precomputed value into the baseflow panel's March field with
 * setInitialText. It does nothing once the panel is closed.
 */
package hms.gui.basin;

class MarchTextTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String value;

    MarchTextTask(BaseflowInitPanel panel, String value) {
        this.basin = panel;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.marchField.setInitialText(this.value);
    }
}
