/*
 * Rebuilds the temperature gage choice list of a SedimentPanel2 from every gage the time-series
 * gage manager lists as a temperature gage, then restores the earlier choice where it can and
 * enables the panel's fields.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class TemperatureGageComboRefresh implements Runnable {
	final SedimentPanel2 owner;
	
    TemperatureGageComboRefresh(SedimentPanel2 owner) {
    	this.owner = owner;
    	
    }

    public void run() {
    	if ( owner.closed ) {
    		return;
    	}
    	if ( owner.tempGageBox != null ) {
			// Both the selection and the saved text are captured before setModel replaces the
			// list.
			String selectItem = (String)owner.tempGageBox.getSelectedItem();
			String initText = owner.tempGageBox.getSavedText();
			List types = DataManager.getTimeSeriesGageManager().getGages( TimeSeriesGageType.TEMPERATURE_GAGE );
			int numTypes = types.size();
			Vector items = new Vector( );
			for ( int i=0; i<numTypes; i++ ) {
				items.add( ((TimeSeriesGage)types.get(i)).getGageName() );
			}
			Collections.sort( items, DataUtil.getNameComparator() );
			// Added after sorting, so the none entry always stays first whatever names the
			// comparator orders.
			items.add( 0, hms.Messages.getString("HVR_TempGage_None") );
			owner.tempGageBox.setModel( new DefaultComboBoxModel(items) );
			if ( selectItem != null && selectItem.length() > 0 ) {
				owner.tempGageBox.setSelectedItem( selectItem );
				// If the earlier name cannot be selected in the new list and the box reports no
				// selection, both the selection and the saved item fall back to the none entry.
				if ( owner.tempGageBox.getSelectedItem() == null ) {
					owner.tempGageBox.setSelectedItem( hms.Messages.getString("HVR_TempGage_None") );
					owner.tempGageBox.setSavedItem( hms.Messages.getString("HVR_TempGage_None") );
				}
			} else {
				owner.tempGageBox.setSelectedItem( hms.Messages.getString("HVR_TempGage_None") );
				owner.tempGageBox.setSavedItem( hms.Messages.getString("HVR_TempGage_None") );
			}
			// A non-empty saved text from before the rebuild takes precedence over any saved item
			// set above.
			if ( initText != null && initText.length() > 0 ) {
				owner.tempGageBox.setSavedItem( initText );
			}
			owner.setFieldsEnabled( true );
		}
    }
}
