/*
 * Selects and saves a given water temperature gage name in a water quality editor on the event
 * thread, unless the editor is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetWaterTempGageTask implements Runnable {
	
	//********************************************************************
	// Local Data
	//********************************************************************
		
		private final String text;
		
		final WaterQualityTabEditor owner;
	
	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetWaterTempGageTask( WaterQualityTabEditor owner, String text ){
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
			// Null or empty text selects and saves None. Otherwise the name is selected and saved
			// first; if the selection then reads back as null, both are reset to None, so the
			// saved item does not stay on a name with no selection.
			if ( text != null && text.length() > 0){
				owner.waterTempGage.setSelectedItem( text );
				owner.waterTempGage.setSavedItem( text );
				if ( owner.waterTempGage.getSelectedItem() == null){
					owner.waterTempGage.setSelectedItem(Messages.getString("RNSM_GageWaterTemp_None"));
					owner.waterTempGage.setSavedItem( Messages.getString("RNSM_GageWaterTemp_None") );
				}
			} else{
				owner.waterTempGage.setSelectedItem(Messages.getString("RNSM_GageWaterTemp_None"));
			owner.waterTempGage.setSavedItem( Messages.getString("RNSM_GageWaterTemp_None") );
			}
			return;
		}
}
