/*
 * Listens to an FaoRadiationGage and, when its elevation changes, calls updateElevation(false) on
 * the FaoRadiationPanel. After detach the panel is null, and the resulting NullPointerException is
 * caught and ignored.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.radiation.FaoRadiationGage;
import hms.model.met.radiation.RadiationGageListener;

class RadiationDataListener extends RadiationGageListener {

	private FaoRadiationPanel panel;
	final FaoRadiationPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public RadiationDataListener( FaoRadiationPanel owner, FaoRadiationPanel panel, 
		FaoRadiationGage radGage) {
		super(radGage);
		this.owner = owner;
		this.panel = panel;
	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/** Clear the panel reference. */ 
	@Override
	public void detach() {
		super.detach();
		panel = null;
	}	// dispose
	
	/*------------------------------------------------------------------------*/

	@Override
	public void onElevationChanged(ParameterValue elevation) {
		try {
			// The new elevation value is not passed; the panel method takes only the false flag.
			this.panel.updateElevation(false);
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

}
