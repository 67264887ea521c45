/*
 * Rebuilds the owner's cross-section choice on the Swing thread from every distance-elevation
 * table the paired-data manager holds, then restores the earlier selection and calls
 * updateEnabled(true). The current selected item and selected name are read first because setModel
 * replaces the list they came from.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Put the cross section names in the crossSectionBox, sort them,
 * and select the initial cross section name
 *
 */
class CrossSectionListRefresher implements Runnable {
	
	final MuskingumCungeEditor owner;
	
	CrossSectionListRefresher(MuskingumCungeEditor theRoutingPanel) {
		owner = theRoutingPanel;
	}
	
	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		
		String initialName = (String) owner.crossSectionChoice.getSelectedItem();
		String valueField = owner.crossSectionChoice.getSelectedName();
		
		List<PairedData> crossSectionFieldList = DataManager.
			getPairedDataManager().getTables(
				PairedDataType.DISTANCE_ELEVATION_TABLE);
		Vector<String> crossSectionFieldVector = new Vector<String>();
		
		//Getting the string values and sorting them.
		int numberCrossSectionFields = crossSectionFieldList.size();
		for (int i = 0; i < numberCrossSectionFields; i++) {
			crossSectionFieldVector.add(crossSectionFieldList.get(i).getName());
		}
		// Sorting happens before the None entry is inserted, so None always sits at index 0;
		// tables named "B" and "A" give the list [None, A, B].
		Collections.sort(crossSectionFieldVector, DataUtil.getNameComparator());
		
		//Adding None value to crossSectionBox as first item.
		crossSectionFieldVector.add(0, Messages.getString("HMC_Xsect_None"));
		
		
		owner.crossSectionChoice.setModel(
			new DefaultComboBoxModel<String>(crossSectionFieldVector));
		
		// If the earlier name is no longer among the tables, the selection comes back null, and
		// both the selected and saved item fall back to None; a null or empty earlier name goes
		// straight to None.
		if (initialName != null && initialName.length() > 0) {
			owner.crossSectionChoice.setSelectedItem(initialName);
			if (owner.crossSectionChoice.getSelectedItem() == null) {
				owner.crossSectionChoice.setSelectedItem(Messages.getString("HMC_Xsect_None"));
				owner.crossSectionChoice.setSavedItem(Messages.getString("HMC_Xsect_None"));
			}
		} else {
			owner.crossSectionChoice.setSelectedItem(Messages.getString("HMC_Xsect_None"));
			owner.crossSectionChoice.setSavedItem(Messages.getString("HMC_Xsect_None"));
		}
		
		
		// A non-empty selected name read before the rebuild overrides whichever saved item was set
		// above.
		if (valueField != null && valueField.length() > 0) {
			owner.crossSectionChoice.setSavedItem(valueField);
		}
		
		
		owner.updateEnabled(true);
	}
}
