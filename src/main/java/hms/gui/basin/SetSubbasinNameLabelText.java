/*
 * Sets a MetBasinPanel's subbasin label on the event thread, unless the panel has been closed.
 */
package hms.gui.basin;

class SetSubbasinNameLabelText implements Runnable {
	final MetBasinPanel owner;
	
    private final String text;

    SetSubbasinNameLabelText(MetBasinPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	owner.subbasinNameLabel.setText( text );
    }
}
