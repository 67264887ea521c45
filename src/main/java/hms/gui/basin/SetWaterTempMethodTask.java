package hms.gui.basin;

import hms.Messages;

/**
 *	This class sets the waterTempMethod field to the state specified.
 *	It is run in an invokeLater task.
 */
class SetWaterTempMethodTask implements Runnable {
	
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
	
		SetWaterTempMethodTask( WaterQualityTabEditor owner, boolean specified ){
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
				owner.waterTempMethod.setSelectedItem( Messages.getString("RNSM_WaterTempMethod_Spec") );
				owner.waterTempMethod.setSavedItem( Messages.getString("RNSM_WaterTempMethod_Spec") );
			}else{
				owner.waterTempMethod.setSelectedItem( Messages.getString("RNSM_WaterTempMethod_Avg") );
				owner.waterTempMethod.setSavedItem( Messages.getString("RNSM_WaterTempMethod_Avg") );
			}
			// The fields are enabled only after the new method has been selected and recorded as
			// the original value.
			owner.setFieldsEnabled( true );
		}
}
