/*
 * Puts an SWE text into a MetBasinPanel field on the event thread, unless the panel has been
 * closed.
 */
package hms.gui.basin;

class SetInitSweField implements Runnable {
	final MetBasinPanel owner;
	
    private final String text;

    SetInitSweField(MetBasinPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.initSweField.setInitialText( text );
    }
}
