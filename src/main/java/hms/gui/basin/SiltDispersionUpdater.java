/*
 * Sets the initial text of a SedimentPanel2's silt dispersion field when run, and skips this once
 * the panel is closed.
 */
package hms.gui.basin;

class SiltDispersionUpdater implements Runnable {
	final SedimentPanel2 owner;
	
    private final String text;

    SiltDispersionUpdater(SedimentPanel2 owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.siltDispersionField.setInitialText(text);
    }
}
