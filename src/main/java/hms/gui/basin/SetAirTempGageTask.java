/*
 * Selects and saves a given air temperature gage name in a water quality editor on the event
 * thread, falling back to the None entry, unless the editor is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetAirTempGageTask implements Runnable {
	
	//********************************************************************
	// Local Data
	//********************************************************************
		
		private final String text;
		
		final WaterQualityTabEditor owner;
	
	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetAirTempGageTask( WaterQualityTabEditor owner, String text ){
			this.owner = owner;
			this.text = text;
		}
	
	//********************************************************************
	// Task
	//********************************************************************
	
		@Override
		public void run(){
			if( owner.closed )
				return;
			// Null or empty text selects and saves None; a name whose selection reads back as null
			// is replaced by None in both the selection and the saved item.
			if ( text != null && text.length() > 0){
				owner.airTempGage.setSelectedItem( text );
				owner.airTempGage.setSavedItem( text );
				if ( owner.airTempGage.getSelectedItem() == null){
					owner.airTempGage.setSelectedItem(Messages.getString("RNSM_GageAirTemp_None"));
					owner.airTempGage.setSavedItem( Messages.getString("RNSM_GageAirTemp_None") );
				}
			} else{
				owner.airTempGage.setSelectedItem(Messages.getString("RNSM_GageAirTemp_None"));
			owner.airTempGage.setSavedItem( Messages.getString("RNSM_GageAirTemp_None") );
			}
			return;
		}
}
