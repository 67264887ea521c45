package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.DssProjectAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Forwards sunshine-hours gage events from the project to the panel. The owner field is kept but
 * never read here; only the panel reference receives updates.
 */
class SunshineDataListener extends DssProjectAdapter {

	private FaoRadiationPanel panel;
	final FaoRadiationPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public SunshineDataListener( FaoRadiationPanel owner, FaoRadiationPanel panel, 
		DssProject dssProject ) {
		super(dssProject);
		this.owner = owner;
		this.panel = panel;
	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/** Clear the panel reference. */ 
	@Override
	public void dispose() {
		super.dispose();
		// After disposal the handlers dereference null, and the empty NullPointerException catches
		// make late events do nothing instead of failing.
		panel = null;
	}	// dispose
	
	/*------------------------------------------------------------------------*/

	/**
	 * Respond to a SUNSHINE_HOURS gage being added to the gage manager.
	 */
	@Override
	public void onSeriesAdded(TimeSeriesGage gage) {
		try {
			// Events for every other gage type are ignored, so the panel only refreshes when a
			// sunshine series changes.
			if (gage.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
				this.panel.updateSunshineGages();
			}
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	/**
	 * Respond to a SUNSHINE_HOURS gage being removed from the gage manager.
	 */
	@Override
	public void onSeriesRemoved(TimeSeriesGage gage) {
		try {
			if (gage.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
				this.panel.updateSunshineGages();
			}
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	/**
	 * Respond to the value of a SUNSHINE_HOURS gage changing.
	 */
	@Override
	public void onSeriesValueChanged(String prop, TimeSeriesGage gage) {
		try {
			if (gage.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
				// Passes the property name and gage name so the panel can update that one entry
				// instead of rebuilding the gage list.
				this.panel.sunshineGageChanged(prop, gage.getGageName());
			}
		} catch (NullPointerException npe) { }
	}


	/*------------------------------------------------------------------------*/

}
