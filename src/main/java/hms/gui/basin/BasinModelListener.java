package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sedimentmethod.AnnualSedimentListener;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;

/**
 * Forwards load and exponent changes from an annual sediment method to its panel. Events that
 * arrive after disposal are dropped by the empty catches.
 */
class BasinModelListener extends AnnualSedimentListener {

	private AnnualSedimentPanel model;
	final AnnualSedimentPanel owner;
	
	/*------------------------------------------------------------------------*/

	/** Constructor */
	public BasinModelListener( AnnualSedimentPanel owner, AnnualSedimentPanel model, 
		AnnualSedimentMethod method) {

		super(method);
		this.owner = owner;
		this.model = model;

	}	// Constructor
	
	/*------------------------------------------------------------------------*/

	/** Clear the panel reference. */ 
	@Override
	public void release() {
		super.release();
		// With the panel reference cleared, later events throw a NullPointerException inside the
		// handlers, which is swallowed, so updates stop.
		model = null;
	}	// dispose
	
	/*------------------------------------------------------------------------*/

	/** Update the panel when the load changes. */
	@Override
	public void onLoadChanged(ParameterValue load) {
		try {
			this.model.updateLoad();
		} catch (NullPointerException npe) { }
	}

	/*------------------------------------------------------------------------*/

	/** Update the panel when the exponent changes. */
	@Override
	public void onExponentChanged(ParameterValue exponent) {
		try {
			this.model.updateExponent();			
		} catch (NullPointerException npe) { }
	}	// onExponentChanged
	
	/*------------------------------------------------------------------------*/

}
