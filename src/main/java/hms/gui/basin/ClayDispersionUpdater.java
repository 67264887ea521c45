/*
 * Runnable that writes a given string as the initial text of the sediment panel's clay dispersion
 * field, unless the panel is closed.
 */
package hms.gui.basin;

class ClayDispersionUpdater implements Runnable {
	final SedimentPanel2 owner;
	
    private final String text;

    ClayDispersionUpdater(SedimentPanel2 owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.clayDispersionField.setInitialText(text);
    }
}
