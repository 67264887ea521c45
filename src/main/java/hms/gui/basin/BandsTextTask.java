/*
 * Event-thread task that passes a fixed string to the owning TemperatureGagePanel's bands widget,
 * and does nothing once that panel is disposed.
 */
package hms.gui.basin;

class BandsTextTask implements Runnable {

    private final String text;

    BandsTextTask(TemperatureGagePanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.bands.updateText(text);
    }

    final TemperatureGagePanel owner;
}
