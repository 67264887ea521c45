/*
 * Event-thread task that selects a gage name in a TemperatureGagePanel's temperatureGageBox and
 * stores it as the saved item, unless the panel is disposed.
 */
package hms.gui.basin;

class TemperatureGageTextTask implements Runnable {

    private final String text;

    TemperatureGageTextTask(TemperatureGagePanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.disposed) {
            return;
        }
        owner.temperatureGageBox.setSelectedItem(text);
        owner.temperatureGageBox.setSavedItem(text);
    }

    final TemperatureGagePanel owner;
}
