package hms.gui.basin;

class PostStringToFieldG implements Runnable {
	final EnergyBudgetPanel owner;
	
    private final String text;

    PostStringToFieldG(EnergyBudgetPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	// Drops the write if the panel closed before this ran.
    	if ( owner.closed ) {
    		return;
    	}
    	owner.soilDepthField.setInitialText( text );
    }
}
