/*
 * Sets the initial text of a SedimentPanel2's silt travel field when run, and does nothing after
 * the panel is closed.
 */
package hms.gui.basin;

class SiltTravelUpdater implements Runnable {
	final SedimentPanel2 owner;
	
    private final String text;

    SiltTravelUpdater(SedimentPanel2 owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.siltTravelField.setInitialText(text);
    }
}
