/*
 * Event-thread task that puts an initial abstraction ratio string into the panel's ratio field,
 * doing nothing once the panel is closed.
 */
package hms.gui.basin;

class RatioTextUpdater implements Runnable {
    private final String text;
/** Controlling parent */
final GriddedScsLossPanel panel;
    
    RatioTextUpdater(GriddedScsLossPanel thePanel, String theText) {
	panel = thePanel;
	text = theText;
    }

    @Override
    public void run() {
	if (panel.closed) {
	    return;
	}
        panel.ratioField.setInitialText(text);
    }

}
