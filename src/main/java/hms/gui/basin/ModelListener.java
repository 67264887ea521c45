/*
 * Watches ProgramSettings through ModelListener2 and, when the enabled flag changes, asks the
 * ForecastPanel to update its enabled state. detach nulls the panel, so later events fail inside
 * the try and are ignored.
 */
package hms.gui.basin;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class ModelListener extends ModelListener2 {

	private ForecastPanel panel;
	final ForecastPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public ModelListener( ForecastPanel owner, ProgramSettings model,
		ForecastPanel panel) {
		super(model);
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
	public void onEnabledChanged(boolean enabled) {
		try {
			// The enabled argument is not passed on; updateEnabledState takes no value.
			this.panel.updateEnabledState();
		} catch (NullPointerException npe) { }
	}	// onEnabledChanged

	/*------------------------------------------------------------------------*/

}
