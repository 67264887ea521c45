/*
 * Reloads the twelve rate and coefficient cells of a monthly ET panel from its record on the event
 * thread, returning at once if the panel is closed.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;

class RefreshMonthlyTableTask implements Runnable {
	//********************************************************************
	// Private/Protected Data
	//********************************************************************
	
		final MonthlyEtPanel panel;
		
	//********************************************************************
	// Constructor
	//********************************************************************
	
		RefreshMonthlyTableTask( MonthlyEtPanel panel ){
			this.panel = panel;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			if( panel.closed )
				return;
			EditableTableModel m = (EditableTableModel)panel.table.getModel();
			
			// Pan Evaporation Values
			for ( int i=0; i<12; i++){
				// Each cell is written as its value and as its original value, keeping the two
				// equal after a reload; row i reads month i+1 from the 1-based record.
				m.setValueAt(panel.etData.getPanEvapAt(i+1).toString(), i, 1 );
				m.setOriginalValue( panel.etData.getPanEvapAt(i+1).toString(), i, 1 );
				m.setValueAt(panel.etData.getCoefficientAt(i+1).toString(), i, 2 );
				m.setOriginalValue( panel.etData.getCoefficientAt(i+1).toString(), i, 2 );
				
			}
					
		}
}
