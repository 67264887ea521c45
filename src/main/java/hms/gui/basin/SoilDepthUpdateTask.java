/*
 * Puts the text into an EnergyBudgetPanel's soil depth field as its initial text when run, unless
 * the panel is already closed.
 */
package hms.gui.basin;

class SoilDepthUpdateTask implements Runnable {
	final EnergyBudgetPanel owner;
	
    private final String text;

    SoilDepthUpdateTask(EnergyBudgetPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.soilDepthField.setInitialText( text );
    }
}
