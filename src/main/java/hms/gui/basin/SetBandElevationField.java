/*
 * Puts a band elevation text into a MetBasinPanel field on the event thread, unless the panel has
 * been closed.
 */
package hms.gui.basin;

class SetBandElevationField implements Runnable {
	final MetBasinPanel owner;
	
    private final String text;

    SetBandElevationField(MetBasinPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.bandElevationField.setInitialText( text );
    }
}
