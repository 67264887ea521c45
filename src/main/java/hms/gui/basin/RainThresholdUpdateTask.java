/*
 * Writes a text into the rain threshold field of an EnergyBudgetPanel as that field's initial
 * text, and does nothing once the panel is closed.
 */
package hms.gui.basin;

class RainThresholdUpdateTask implements Runnable {
	final EnergyBudgetPanel owner;
	
    private final String text;

    RainThresholdUpdateTask(EnergyBudgetPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.rainThreshField.setInitialText( text );
    }
}
