package hms.gui.basin;

class PostStringToFieldH implements Runnable {
	final EnergyBudgetPanel owner;
	
    private final String text;

    PostStringToFieldH(EnergyBudgetPanel owner, String text) {
    	this.owner = owner;
    	
        this.text = text;
    }

    public void run() {
    	// Drops the write if the panel closed before this ran.
    	if ( owner.closed ) {
    		return;
    	}
    	owner.maxLiquidField.setInitialText( text );
    }
}
