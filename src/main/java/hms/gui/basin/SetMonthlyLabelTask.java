/*
 * Sets the name label of a monthly ET panel to the given text on the event thread; the panel's
 * accept(String) posts this task.
 */
package hms.gui.basin;

class SetMonthlyLabelTask implements Runnable {
	
	//********************************************************************
	// Private/Protected Data
	//********************************************************************
		
		private final String text;
		final MonthlyEtPanel panel;
		
	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetMonthlyLabelTask( MonthlyEtPanel panel, String text ){
			this.panel = panel;
			this.text = text;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			// After release the panel is closed and the label is left as it was.
			if( panel.closed )
				return;
			
			panel.nameLabel.setText(text);
		}
}
