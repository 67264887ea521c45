/*
 * Event-thread task that puts a scale factor string into the panel's factor field, doing nothing
 * once the panel is closed.
 */
package hms.gui.basin;

class FactorTextUpdater implements Runnable {
    private final String text;
/** Controlling parent */
final GriddedScsLossPanel panel;
    
    FactorTextUpdater(GriddedScsLossPanel thePanel, String theText) {
	panel = thePanel;
	text = theText;
    }

    @Override
    public void run() {
	if (panel.closed) {
	    return;
	}
        panel.factorField.setInitialText(text);
    }

}
