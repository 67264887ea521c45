/*
 * Queued task that, unless its soil-moisture panel is closed, sets the stored text as the initial
 * text of the panel's initialSoilField.
 */
package hms.gui.basin;

class InitialSoilTextTask implements Runnable {

    final GriddedSoilMoisturePanel panel;
    private final String value;

    InitialSoilTextTask(GriddedSoilMoisturePanel panel, String
            value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        }
        panel.initialSoilField.setInitialText(value);
    }

}
