/*
 * Sets the initial text of an EnergyBudgetPanel's maximum liquid field as a Runnable, and does
 * nothing once the panel is closed.
 */
package hms.gui.basin;

class MaxLiquidFractionUpdateTask implements Runnable {
	final EnergyBudgetPanel owner;
	
    private final String text;

    MaxLiquidFractionUpdateTask(EnergyBudgetPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.maxLiquidField.setInitialText( text );
    }
}
