package hms.model.basin.reservoir;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

class SedimentMethodBridge
	extends CurveListener
{
	SpecifiedReleaseSediment owner;
	final SpecifiedReleaseSediment host;

	SedimentMethodBridge(SpecifiedReleaseSediment _owner, SpecifiedReleaseSediment gofer, GradationCurve curve)
	{
		super(curve);
		host = _owner;
		owner = gofer;
	}

	/**
	 * Forwards to the second constructor argument, which notifies the sediment listeners.
	 */
	public void onChanged()
	{
		owner.onSedimentUpdated();
	}

}
