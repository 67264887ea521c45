/*
 * On the Swing thread, sets the owner's shortwave box to the label for a radiation method, as both
 * the selected and saved item. Six radiation methods have a shortwave label, and any other value
 * shows the no-shortwave label. Unlike the longwave box, here the three-layer-cloud entry is
 * selected without first being added to the list.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.radiation.RadiationMethod;

/**
 * Update the shortwaveBox on the Swing thread.
 */
class ShortwaveNameUpdater implements Runnable {
	
	final MetPanel2 owner;
	private final RadiationMethod method;
	
	ShortwaveNameUpdater(MetPanel2 metPanel, RadiationMethod method) {
		this.owner = metPanel;
		this.method = method;
	}

	@Override
	public void run() {
		
		
		//Return if panel is closed
		if (owner.closed) return;
		
		// The method must be non-null, since equals is called on it; gage and grid are tested
		// first, and each maps to its own shortwave label.
		if (method.equals(RadiationMethod.GAGE)) {
			owner.shortwaveBox.setSelectedItem(Messages.getString("SpecShortwave_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("SpecShortwave_Name"));
		} else if (method.equals(RadiationMethod.GRID)) {
			owner.shortwaveBox.setSelectedItem(Messages.getString("GridShortwave_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("GridShortwave_Name"));
		} else if (method.equals(RadiationMethod.BRISTOW_CAMPBELL)) {
			owner.shortwaveBox.setSelectedItem(Messages.getString("BrisCamp_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("BrisCamp_Name"));
		} else if (method.equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
			owner.shortwaveBox.setSelectedItem(Messages.getString("GridBrisCamp_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("GridBrisCamp_Name"));
		} else if (method.equals(RadiationMethod.THREE_LAYER_CLOUD)) {
			owner.shortwaveBox.setSelectedItem(Messages.getString("ThreeLayerCloud_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("ThreeLayerCloud_Name"));
		} else if (method.equals(RadiationMethod.FAO_56)) {
			owner.shortwaveBox.setSelectedItem(Messages.getString("Fao56Short_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("Fao56Short_Name"));
		} else {
			// The fallback replaces any earlier selection rather than keeping it.
			owner.shortwaveBox.setSelectedItem(Messages.getString("No_Shortwave_Name"));
			owner.shortwaveBox.setSavedItem(Messages.getString("No_Shortwave_Name"));
		}
	}

}
