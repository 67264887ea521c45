package hms.gui.basin;

import hms.Messages;

/**
 *	This class sets the wind method field to the state specified.
 *	It is run in an invokeLater task.
 */
class SetWindMethodTask implements Runnable {

	//********************************************************************
	// Private/Protected Data
	//******************************************************************** 
		
		/** true selects the specified method, false the average */
		private final boolean specified;
		
		/** the panel that we're editing in this task */
		final WaterQualityTabEditor owner;

	//********************************************************************
	// Constructor
	//********************************************************************
	
		SetWindMethodTask( WaterQualityTabEditor owner, boolean specified ){
			// Stores whether the specified entry or the average entry is to be selected.
			this.owner = owner;
			this.specified = specified;
		}
		
	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			// Nothing is changed once the owner is closed.
			if( owner.closed )
				return;
			if( specified ){
				owner.windMethod.setSelectedItem( Messages.getString("RNSM_WindMethod_Spec") );
				owner.windMethod.setSavedItem( Messages.getString("RNSM_WindMethod_Spec") );
			}else{
				owner.windMethod.setSelectedItem( Messages.getString("RNSM_WindMethod_Avg") );
				owner.windMethod.setSavedItem( Messages.getString("RNSM_WindMethod_Avg") );
			}
			// The fields are enabled only after the new method has been selected and recorded as
			// the original value.
			owner.setFieldsEnabled( true );
		}
}
