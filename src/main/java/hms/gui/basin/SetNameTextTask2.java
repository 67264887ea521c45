/*
 * Runnable that PlaneParamsPanel.setNameText queues on the Swing event thread to set the element
 * name label, doing nothing once the panel is disposed.
 */
package hms.gui.basin;

class SetNameTextTask2 implements Runnable {
    final PlaneParamsPanel panel;

    private final String text;

    SetNameTextTask2(PlaneParamsPanel panel,
			  String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        panel.nameLabel.setText(text);
    }
}
