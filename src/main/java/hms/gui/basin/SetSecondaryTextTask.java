package hms.gui.basin;

/**
 *	This class sets the text of the secondary field to the value specified.
 *	It is run in an invokeLater task.
 */
class SetSecondaryTextTask implements Runnable {
	
	//********************************************************************
	// Private/Protected Data
	//******************************************************************** 
		
		/** stores the new text */
		private final String text;
		
		/** the panel that we're editing in this task */
		final WaterQualityTabEditor owner;

	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetSecondaryTextTask( WaterQualityTabEditor owner, String s ){
			this.owner = owner;
			text = s;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			// The editor may be closed before this task runs; the secondary field is then left
			// untouched and the text is dropped.
			if( owner.closed )
				return;
			owner.secondaryText.setInitialText( text );
		}
}
