/*
 * Puts a status string into the phosphorus saturation field of a basin algae editor as its initial
 * text, on the event thread, unless the editor is closed.
 */
package hms.gui.basin;

class SetStatusTask implements Runnable {
	
	//********************************************************************
	// Local Data
	//********************************************************************
		
		private final String status;
		final BasinAlgaeEditor owner;
		
	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetStatusTask( BasinAlgaeEditor owner, String status ){
			this.owner = owner;
			this.status = status;
		}
	
	//********************************************************************
	// Task
	//********************************************************************
	
		@Override
		public void run(){
			if( owner.closed )
				return;
			// The status string is passed as given, with no null or empty check.
			owner.phosphorusSaturationField.setInitialText( status );
		}
}
