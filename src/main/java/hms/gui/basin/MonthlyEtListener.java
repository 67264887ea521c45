/*
 * Forwards change events from an evapotranspiration record to a monthly ET panel, which reloads
 * its table on both parameter and time-series changes. Once detach clears the panel, late events
 * raise a NullPointerException that is caught and ignored.
 */
package hms.gui.basin;

import hms.model.met.evapotranspiration.EvapotranspirationRecord;
import hms.model.met.evapotranspiration.MonthlyEvapListener;

class MonthlyEtListener extends MonthlyEvapListener {
	//********************************************************************
	// Private/Protected Data
	//********************************************************************
	
		private MonthlyEtPanel panel;
	
	//********************************************************************
	// Constructor
	//********************************************************************
		public MonthlyEtListener(MonthlyEtPanel outer, MonthlyEtPanel panel, EvapotranspirationRecord record){
			super(record);
			this.outer=outer;
			this.panel = panel;
		}



		@Override
		public void detach(){
			super.detach();
			// Clearing the panel after the superclass detach turns any event still delivered into
			// a no-op.
			panel = null;
		}
		
		@Override
		public void parametersChanged(){
			try {
				panel.refresh();
			} catch( NullPointerException npe ){
				// panel already released
			}
		}
		
		@Override
		public void timeSeriesChanged(){
			try {
				panel.refresh();
			} catch( NullPointerException npe ){
				// panel already released
			}
		}

		final MonthlyEtPanel outer ;
	}
