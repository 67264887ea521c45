package hms.gui.basin;

/**
 *	This class sets the text of the label to the value specified.
 *	It is run in an invokeLater task.
 */
class SetLabelTextTask4 implements Runnable {
	
	//********************************************************************
	// Private/Protected Data
	//******************************************************************** 
		
		/** stores the new string */
		private final String text;
		
		/** the panel that we're editing in this task */
		final WaterQualityTabEditor owner;

	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetLabelTextTask4( WaterQualityTabEditor owner, String s ){
			this.owner = owner;
			text = s;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			// The editor may be closed before this task runs; the label is then left untouched and
			// the text is dropped.
			if( owner.closed )
				return;
			owner.label.setText( text );
		}
}
