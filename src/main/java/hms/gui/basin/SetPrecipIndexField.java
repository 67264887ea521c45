/*
 * Puts a precipitation index text into a MetBasinPanel field on the event thread, unless the panel
 * has been closed.
 */
package hms.gui.basin;

class SetPrecipIndexField implements Runnable {
	final MetBasinPanel owner;
	
    private final String text;

    SetPrecipIndexField(MetBasinPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.precipIndexField.setInitialText( text );
    }
}
