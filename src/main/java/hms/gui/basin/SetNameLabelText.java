/*
 * Sets a MetBasinPanel's name label on the event thread, unless the panel has been closed.
 */
package hms.gui.basin;

class SetNameLabelText implements Runnable {
	final MetBasinPanel owner;
	
    private final String text;

    SetNameLabelText(MetBasinPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.nameLabel.setText( text );
    }
}
