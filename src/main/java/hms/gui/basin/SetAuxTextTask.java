package hms.gui.basin;

/**
 *	This class sets the text of the auxiliary field to the value specified.
 *	It is run in an invokeLater task.
 */
class SetAuxTextTask implements Runnable {
	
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
	
		SetAuxTextTask( WaterQualityTabEditor owner, String s ){
			this.owner = owner;
			text = s;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			// The editor may be closed before this task runs; the auxiliary field is then left
			// untouched and the text is dropped.
			if( owner.closed )
				return;
			owner.auxText.setInitialText( text );
		}
}
