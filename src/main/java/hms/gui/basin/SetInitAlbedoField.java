/*
 * Puts an albedo text into a MetBasinPanel field on the event thread, unless the panel has been
 * closed.
 */
package hms.gui.basin;

class SetInitAlbedoField implements Runnable {
	final MetBasinPanel owner;
	
    private final String text;

    SetInitAlbedoField(MetBasinPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.initAlbedoField.setInitialText( text );
    }
}
