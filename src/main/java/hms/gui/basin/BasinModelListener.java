/*
 * Relays sediment-method events to an AnnualSedimentPanel. The superclass is built on the method,
 * and each load or exponent change calls the matching panel update. After release the panel
 * reference is null, so any later event throws a NullPointerException inside its handler, which
 * the empty catch drops.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sedimentmethod.AnnualSedimentListener;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;

class BasinModelListener extends AnnualSedimentListener {

	private AnnualSedimentPanel panel;
	final AnnualSedimentPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public BasinModelListener( AnnualSedimentPanel owner, AnnualSedimentPanel panel, 
		AnnualSedimentMethod method) {

		super(method);
		this.owner = owner;
		this.panel = panel;

	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/** Clear the panel reference. */ 
	@Override
	public void release() {
		super.release();
		// Clearing the reference is what turns later load and exponent callbacks into silent
		// no-ops through the catch blocks below.
		panel = null;
	}	// dispose
	
	/*------------------------------------------------------------------------*/

	/** Update the panel when the load changes. */
	@Override
	public void onLoadChanged(ParameterValue load) {
		try {
			// The new load argument is not used; only updateLoad is called.
			this.panel.updateLoad();
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	/** Update the panel when the exponent changes. */
	@Override
	public void onExponentChanged(ParameterValue exponent) {
		try {
			this.panel.updateExponent();			
		} catch (NullPointerException npe) { }
	}	// onExponentChanged
	
	/*------------------------------------------------------------------------*/

}
