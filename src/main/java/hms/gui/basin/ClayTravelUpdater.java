/*
 * Runnable that sets the sediment panel's clay travel field to the given initial text, unless the
 * panel is closed.
 */
package hms.gui.basin;

class ClayTravelUpdater implements Runnable {
	final SedimentPanel2 owner;
	
    private final String text;

    ClayTravelUpdater(SedimentPanel2 owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.clayTravelField.setInitialText(text);
    }
}
