/*
 * Queued task that, unless its soil-moisture panel is closed, sets the stored text as the initial
 * text of the panel's gw2Field.
 */
package hms.gui.basin;

class Gw2TextTask implements Runnable {

    final GriddedSoilMoisturePanel panel;
    private final String value;

    Gw2TextTask(GriddedSoilMoisturePanel panel, String value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        }
        panel.gw2Field.setInitialText(value);
    }

}
