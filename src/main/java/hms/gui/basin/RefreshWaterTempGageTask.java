package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the water temperature gage list from the current temperature gages and keeps the
 * previous selection and original value where possible.
 */
class RefreshWaterTempGageTask implements Runnable {
	//********************************************************************
	// Private/Protected Data
	//******************************************************************** 
	
		final WaterQualityTabEditor owner;
		
	//********************************************************************
	// Constructor
	//********************************************************************
	
		RefreshWaterTempGageTask( WaterQualityTabEditor owner ){
			this.owner = owner;
		}

	//********************************************************************
	// Runnable
	//********************************************************************
	
		@Override
		public void run(){
			if( owner.closed )
				return;
			
			// The selection and the original value must be read before setModel replaces the list.
			String currentGage = (String)owner.waterTempGage.getSelectedItem();

			String backupString = owner.waterTempGage.getSavedText();
		
			//build menu
			
				List gageNamesList = DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.TEMPERATURE_GAGE);
				// The gage names are sorted with the name comparator; the None entry is added
				// afterwards at index 0, so it always comes first.
				Vector gageNames = new Vector();
				int size = gageNamesList.size();
				for( int i=0; i<size; i++ ){
					gageNames.add(((TimeSeriesGage)gageNamesList.get(i)).getGageName() );
				}
				
				// sort the gages
				Collections.sort(gageNames, DataUtil.getNameComparator());
				// add none at the beginning
				gageNames.add(0,Messages.getString("RNSM_GageWaterTemp_None"));
			
				// set the new model and restore the selection
				owner.waterTempGage.setModel( new DefaultComboBoxModel(gageNames) );
			
				// A null or empty previous selection selects None and makes it the original value.
				// So does a previous name that is no longer in the list.
				if ( currentGage != null && currentGage.length() > 0 ){
					owner.waterTempGage.setSelectedItem(currentGage);
					if ( !gageNames.contains(currentGage) ){
						owner.waterTempGage.setSelectedItem(Messages.getString("RNSM_GageWaterTemp_None"));
						owner.waterTempGage.setSavedItem( Messages.getString("RNSM_GageWaterTemp_None") );
					}
				} else{
					owner.waterTempGage.setSelectedItem(Messages.getString("RNSM_GageWaterTemp_None"));
					owner.waterTempGage.setSavedItem( Messages.getString("RNSM_GageWaterTemp_None") );
				}
				// A nonempty original value saved before the rebuild is restored last, overriding
				// the None original value set above.
				if ( backupString != null && backupString.length() > 0)
					owner.waterTempGage.setSavedItem( backupString );
			
			// re-enable the gage fields
			owner.setGageFieldsEnabled( true );
			return;
		}
}
