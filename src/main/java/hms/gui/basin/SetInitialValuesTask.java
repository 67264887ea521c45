/*
 * Selects and saves the initial values mode of a water quality editor on the event thread: the
 * Upstream label when the flag is true, the Specified label otherwise. The task returns without
 * change once the editor is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetInitialValuesTask implements Runnable {
	//********************************************************************
	// Private/Protected Data
	//******************************************************************** 
		
		/** true selects upstream initial values, false specified ones */
		private final boolean upstream;
		
		/** the panel that we're editing in this task */
		final WaterQualityTabEditor owner;

	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetInitialValuesTask( WaterQualityTabEditor owner, boolean upstream ){
			this.owner = owner;
			this.upstream = upstream;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			if( owner.closed )
				return;
			// Setting the saved item alongside the selection records the chosen label as the
			// field's saved state.
			if( upstream ){
				owner.initialValues.setSelectedItem( Messages.getString("RNSM_InitialValues_Upstream") );
				owner.initialValues.setSavedItem( Messages.getString("RNSM_InitialValues_Upstream") );
			} else{
				owner.initialValues.setSelectedItem( Messages.getString("RNSM_InitialValues_Specified") );
				owner.initialValues.setSavedItem( Messages.getString("RNSM_InitialValues_Specified") );
			}
		}
}
