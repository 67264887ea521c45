/*
 * Sets the owner's longwave box to the label for a radiation method on the Swing thread, as both
 * the selected and saved item, then calls the owner's updateEnabled. The three-layer-cloud entry
 * is in the box's list only while that method is current: it is appended for THREE_LAYER_CLOUD and
 * removed for every other method.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.radiation.RadiationMethod;

import javax.swing.DefaultComboBoxModel;

/**
 * Update the longwaveBox methods on the Swing thread
 */
class LongwaveNameUpdater implements Runnable {
	
	final MetPanel2 owner;
	private final RadiationMethod method;
	
	LongwaveNameUpdater(MetPanel2 metPanel, RadiationMethod method) {
		this.owner = metPanel;
		this.method = method;
	}
	
	@Override
	public void run() {
		
		//Return if panel is closed
		if (owner.closed) return;
		
		// The box's model must be a DefaultComboBoxModel, or this cast throws ClassCastException.
		if (method.equals(RadiationMethod.THREE_LAYER_CLOUD)) {
			((DefaultComboBoxModel) owner.longwaveBox.getModel()).
			addElement(Messages.getString("ThreeLayerCloud_Name"));
			owner.longwaveBox.setSelectedItem(Messages.getString("ThreeLayerCloud_Name"));
			owner.longwaveBox.setSavedItem(Messages.getString("ThreeLayerCloud_Name"));
		} else {
			((DefaultComboBoxModel) owner.longwaveBox.getModel()).
			removeElement(Messages.getString("ThreeLayerCloud_Name"));
			// DefaultComboBoxModel.removeElement does nothing when the entry is missing, so runs
			// for other methods do not fail when no three-layer-cloud entry is present.
			if (method.equals(RadiationMethod.GAGE)) {
				owner.longwaveBox.setSelectedItem(Messages.getString("SpecLongwave_Name"));
				owner.longwaveBox.setSavedItem(Messages.getString("SpecLongwave_Name"));
			} else if (method.equals(RadiationMethod.GRID)) {
				owner.longwaveBox.setSelectedItem(Messages.getString("GridLongwave_Name"));
				owner.longwaveBox.setSavedItem(Messages.getString("GridLongwave_Name"));
			} else if (method.equals(RadiationMethod.SATTERLUND)) {
				owner.longwaveBox.setSelectedItem(Messages.getString("SatterlundLongwave_Name"));
				owner.longwaveBox.setSavedItem(Messages.getString("SatterlundLongwave_Name"));
			} else if (method.equals(RadiationMethod.FAO_56)) {
				owner.longwaveBox.setSelectedItem(Messages.getString("Fao56Long_Name"));
				owner.longwaveBox.setSavedItem(Messages.getString("Fao56Long_Name"));
			} else {
				// Radiation methods without a longwave label here show the no-longwave entry.
				owner.longwaveBox.setSelectedItem(Messages.getString("No_Longwave_Name"));
				owner.longwaveBox.setSavedItem(Messages.getString("No_Longwave_Name"));
			}
		}
		
		owner.updateEnabled();
		
	}

}
