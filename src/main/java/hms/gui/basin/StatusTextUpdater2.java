/*
 * Event-thread task that writes a new element name into the panel's name label unless the panel
 * has been closed.
 */
package hms.gui.basin;

class StatusTextUpdater2 implements Runnable {
private final String text;
/** Controlling parent */
final GriddedScsLossPanel panel;

    StatusTextUpdater2(GriddedScsLossPanel thePanel, String theText) {
	panel = thePanel;
	text = theText;
    }

    @Override
    public void run() {
        if (panel.closed) {
	    return;
        }
        panel.nameLabel6.setText(text);
    }

}
