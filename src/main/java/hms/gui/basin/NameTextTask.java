/*
 * Event-thread task that sets the diversion panel's element-name label to new text, and does
 * nothing once the panel is released.
 */
package hms.gui.basin;

class NameTextTask implements Runnable {
    final DiversionPanel panel;

    private final String newText;

    NameTextTask(DiversionPanel panel, String newText) {
        this.panel = panel; 
        this.newText = newText;
    }

    @Override
	public void run() {
        if (panel.closed) {
            return;
        }
        panel.nameLabel3.setText(newText);
    }
}
