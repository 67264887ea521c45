/*
 * Queued task that, unless its soil-moisture panel is closed, replaces the text of the panel's
 * elementNameLabel with the stored text.
 */
package hms.gui.basin;

class MessageTask implements Runnable {

    final GriddedSoilMoisturePanel panel;
    private final String text;

    MessageTask(GriddedSoilMoisturePanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        }
        panel.elementNameLabel.setText(text);
    }

}
