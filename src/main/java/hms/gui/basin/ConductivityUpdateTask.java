/*
 * Puts the given text into the energy-budget panel's conductivity field as its initial text,
 * unless the panel has closed.
 */
package hms.gui.basin;

class ConductivityUpdateTask implements Runnable {
	final EnergyBudgetPanel owner;
	
    private final String text;

    ConductivityUpdateTask(EnergyBudgetPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.conductivityField.setInitialText( text);
    }
}
