/*
 * Event-thread task that writes text into the baseflow panel's element-name label. It does nothing
 * once the panel is closed.
 */
package hms.gui.basin;

class SetMessageTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String text;

    SetMessageTask(BaseflowInitPanel panel, String text) {
        this.basin = panel;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.elementNameValue.setText(this.text);
    }
}
