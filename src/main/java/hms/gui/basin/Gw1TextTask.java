/*
 * Queued task that, unless its soil-moisture panel is closed, sets the stored text as the initial
 * text of the panel's gw1Field.
 */
package hms.gui.basin;

class Gw1TextTask implements Runnable {

    final GriddedSoilMoisturePanel panel;
    private final String value;

    Gw1TextTask(GriddedSoilMoisturePanel panel, String value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        }
        panel.gw1Field.setInitialText(value);
    }

}
