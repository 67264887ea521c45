package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.radiation.SatterlundLongwave;
import hms.model.met.radiation.SatterlundLongwaveObserver;

/**
 * RadiationListener is a SatterlundLongwaveObserver implementation that listens for
 * changes in the Satterlund Longwave Radiation Object of a Subbasin and its 
 * consequent update in the GUI. 
 */
class RadiationListener extends SatterlundLongwaveObserver {
	private MetLongwaveEditor owner;
	final MetLongwaveEditor outer;

	/**
	 * Constructs a new RadiationListener object for the specified Satterlund Longwave 
	 * radiation object. 
	 */
	public RadiationListener(MetLongwaveEditor outer, MetLongwaveEditor owner, SatterlundLongwave radiation) {
		super(radiation);
		this.outer = outer;
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		// With owner null, each callback's NullPointerException is caught and ignored, so events
		// after detach have no effect.
		owner = null;
	}
	
	@Override
	public void onEmissivityChanged(ParameterValue param) {
		try {
			// Only the field that changed is refreshed. The parameter passed in is not used.
			owner.updateEmissivityText();	
		} catch (NullPointerException npe) {
			;
		}
	}

	@Override
	public void onTemperatureChanged(ParameterValue param) {
		try {
			owner.updateTemperatureText();	
		} catch (NullPointerException npe) {
			;
		}
	}
}
