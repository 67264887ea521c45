package hms.gui.basin;

class SetClayTravelField implements Runnable {
	final SedimentPanel2 owner;
	
    private final String text;

    SetClayTravelField(SedimentPanel2 owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	// A queued write running after the panel closes does nothing.
    	if ( owner.closed ) {
    		return;
    	}
    	owner.clayTravelField.setInitialText(text);
    }
}
